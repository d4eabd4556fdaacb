/*
 * Subclass of SignupBean that creates instances and performs their injection. getInstance_ keeps
 * one instance per BeanHolder context, stored on first request, and makes a new one for any other
 * context. init_ assigns authService before calling init, because init's country-code request goes
 * through that service.
 */
package com.obnero.obnero.Controllers.Fragments.ViewModels;

import android.content.Context;

import com.obnero.obnero.Data.Services.AuthService_;

import org.androidannotations.api.bean.BeanHolder;

public final class SignupBean_
        extends SignupBean
{


    private Context context_;
    private Object rootFragment_;

    private SignupBean_(Context context) {
        context_ = context;
    }

    private SignupBean_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static SignupBean_ getInstance_(Context context) {
        if (context instanceof BeanHolder) {
            BeanHolder holder = ((BeanHolder) context);
            SignupBean_ instance = holder.getBean(SignupBean_.class);
            if (instance == null) {
                instance = new SignupBean_(context);
                // Stored before init_ injects dependencies, so a nested lookup of this bean during
                // injection returns this instance rather than building another.
                holder.putBean(SignupBean_.class, instance);
                instance.init_();
            }
            return instance;
        } else {
            SignupBean_ instance = new SignupBean_(context);
            instance.init_();
            return instance;
        }
    }

    private void init_() {
        authService = AuthService_.getInstance_(context_);
        init();
    }

}

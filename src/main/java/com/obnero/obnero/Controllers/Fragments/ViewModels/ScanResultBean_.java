/*
 * Subclass of ScanResultBean that supplies instance lookup for the @EBean annotation. getInstance_
 * keeps one instance per BeanHolder context: it creates and stores that instance on first request
 * and returns the same one afterwards. Any other kind of context gets a new instance on every
 * call. init_ runs once for each created instance and has nothing to set up here.
 */
package com.obnero.obnero.Controllers.Fragments.ViewModels;

import android.content.Context;

import org.androidannotations.api.bean.BeanHolder;

public final class ScanResultBean_
        extends ScanResultBean
{

    private Context context_;
    private Object rootFragment_;

    private ScanResultBean_(Context context) {
        context_ = context;
    }

    private ScanResultBean_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static ScanResultBean_ getInstance_(Context context) {
        if (context instanceof BeanHolder) {
            BeanHolder holder = ((BeanHolder) context);
            ScanResultBean_ instance = holder.getBean(ScanResultBean_.class);
            if (instance == null) {
                instance = new ScanResultBean_(context);
                // Stored before init_ runs, so a lookup made during initialisation finds this
                // instance instead of creating a second one.
                holder.putBean(ScanResultBean_.class, instance);
                instance.init_();
            }
            return instance;
        } else {
            ScanResultBean_ instance = new ScanResultBean_(context);
            instance.init_();
            return instance;
        }
    }

    private void init_() {
    }

}

/*
 * Holds the values a user enters to sign up, plus the countries offered for selection. Once
 * AuthService has been injected, init asks it for country codes. A successful response replaces
 * the list, while an error leaves the initial empty list.
 */
package com.obnero.obnero.Controllers.Fragments.ViewModels;

import com.obnero.obnero.Data.Models.Country;
import com.obnero.obnero.Data.Services.AuthService;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import java.util.ArrayList;
import java.util.List;

@EBean
public class SignupBean {

    @Bean
    AuthService authService;

    public String userName;
    public String firstName;
    public String lastName;
    public String email;
    public String password;
    /**
     * Boxed, so it stays null until a caller assigns a country.
     */
    public Integer country;


    public List<Country> countries = new ArrayList<>();

    @AfterInject
    void init() {
        authService.getCountryCodes(new FetchObjectListener<List<Country>>() {
            @Override
            public void done(List<Country> response) {
                // Swaps in the response list rather than filling the old one, so references taken
                // to the earlier empty list never see these entries.
                countries = response;
            }

            @Override
            public void error(String message) {
                //TODO: What should happen if this fails? Retry or just let him enter it?
            }
        });
    }
}

/*
 * An immutable request body built in one constructor call from all six sign-up values. Only
 * getters follow, so changing any value takes a new instance.
 */
package com.obnero.obnero.Data.API.Requests;

/**
 * The sign-up steps' values. country_id is the id of the chosen Country and is null when none was
 * chosen.
 */
public class RegisterRequest extends BaseRequest {
    String username;
    String email;
    String password;
    /**
     * An Integer rather than an int, so that "no country" is null and not 0.
     */
    Integer country_id;
    String first_name;
    String last_name;

    public RegisterRequest(String username, String email, String password, Integer country_id,
                           String first_name, String last_name) {
        this.username = username;
        this.email = email;
        this.password = password;
        this.country_id = country_id;
        this.first_name = first_name;
        this.last_name = last_name;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    /**
     * May return null; unboxing it into an int would throw a NullPointerException.
     */
    public Integer getCountry_id() {
        return country_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }
}

/*
 * Holds a user name, password and expiry text; being Serializable, it can travel in an Intent
 * extra.
 */
package com.calrenor.gold.zeuse_new.models;

import java.io.Serializable;

public class LoginModel implements Serializable {
    public String user_name, password, exp_date;

    public LoginModel(String user_name, String password, String exp_date) {
        this.user_name = user_name;
        this.password = password;
        this.exp_date = exp_date;
    }
}

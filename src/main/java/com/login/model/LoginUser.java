package com.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * The signed-in user as the login host hands it back and as LoginSharedPrefUtil stores it.
 */
@Getter
@Setter
public class LoginUser implements Serializable {
    @SerializedName("id")
    private String autoId;
    @SerializedName("name")
    private String userName;
    @SerializedName("email")
    private String emailId;
    @SerializedName("photo_url")
    private String photoUrl;
}

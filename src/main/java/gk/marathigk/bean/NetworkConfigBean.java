package gk.marathigk.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

/**
 * Where the content API is served now.
 */
public class NetworkConfigBean {

    @SerializedName("api_url")
    @Getter
    private String apiUrl;
}

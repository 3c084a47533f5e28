/*
 * Declares Retrofit endpoints, each a form-encoded POST to a PHP script relative to the client's
 * base URL, sending one named field. The responses are a raw body, a list of CommercialsModel or
 * an UpdateAppModel.
 */
package ir.gardavex.musicyab.Retrofit;

import ir.gardavex.musicyab.Models.CommercialsModel;
import ir.gardavex.musicyab.Models.UpdateAppModel;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @FormUrlEncoded
    @POST("register.php")
    Call<ResponseBody> Register(@Field("PhoneNumber") String phoneNumber);

    @FormUrlEncoded
    @POST("commercialsList.php")
    Call<List<CommercialsModel>>getCommercialsList(@Field("Com") String strCom);

    @FormUrlEncoded
    @POST("checkVersionApp.php")
    Call<UpdateAppModel> getNewVersionApp(@Field("VersionName") String strVersionName);
}

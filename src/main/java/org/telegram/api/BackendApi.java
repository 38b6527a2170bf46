/*
 * Declares the Retrofit HTTP endpoints of a backend that serves radar.php, service.php and
 * fetch_images.php, with paths taken relative to the Retrofit instance's base URL. Each method
 * returns an unexecuted Call, which the caller must execute or enqueue to send the request. Every
 * method except getZangoles is a form-encoded POST, so its @Field arguments go in the request body
 * while the action or cat_id stays in the query string. Responses are parsed into lists of Radar,
 * ProfileModel, ZangoleModel or ImageObject by the converter configured on the Retrofit instance.
 */
package org.telegram.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import java.util.ArrayList;
import java.util.List;

import org.telegram.ui.tools.stickerMaker.struct.ImageObject;

public interface BackendApi {

    /**
     * Same query as getRadars with the sex field left out, so the server gets only the position
     * and the miles radius.
     */
    @FormUrlEncoded
    @POST(value = "radar.php?action=readAllNoSex")
    retrofit2.Call<List<Radar>> getRadarsNoSex(
            @Field(value = "latitude") double latitude,
            @Field(value = "longitude") double longitude,
            @Field(value = "miles") float miles
    );

    /**
     * The sex filter is sent as an int next to the same position and radius fields.
     */
    @FormUrlEncoded
    @POST(value = "radar.php?action=readAll")
    retrofit2.Call<List<Radar>> getRadars(
            @Field(value = "latitude") double latitude,
            @Field(value = "longitude") double longitude,
            @Field(value = "miles") float miles,
            @Field(value = "sex") int sex
    );

    /**
     * The insert response is typed as a list of Radar, like the read calls, so callers parse it
     * the same way.
     */
    @FormUrlEncoded
    @POST(value = "radar.php?action=insert")
    retrofit2.Call<List<Radar>> insertRadar(
            @Field(value = "latitude") double latitude,
            @Field(value = "longitude") double longitude,
            @Field(value = "name") String name,
            @Field(value = "id_telegram") int idTelegram,
            @Field(value = "city") String city,
            @Field(value = "sex") int sex,
            @Field(value = "username") String userName
    );

    /**
     * Profiles are looked up by the id_tl_checker value, not by the profile's own id_tl.
     */
    @FormUrlEncoded
    @POST(value = "service.php?action=readAll")
    retrofit2.Call<List<ProfileModel>> getProfiles(@Field(value = "id_tl_checker") int idCheckerTl);

    /**
     * This is the only GET with no form fields, so nothing but the query string reaches the
     * server.
     */
    @GET(value = "service.php?action=readAll_zangole")
    retrofit2.Call<List<ZangoleModel>> getZangoles();

    /**
     * Posts the record id together with a view value that the caller computes.
     */
    @FormUrlEncoded
    @POST(value = "service.php?action=update_zangole")
    retrofit2.Call<List<ZangoleModel>> updateZangole(
            @Field(value = "id") int id,
            @Field(value = "view") int view
    );

    /**
     * Deletion is keyed by id_tl_checker, the same key used by getProfiles and isProfileChecked.
     */
    @FormUrlEncoded
    @POST(value = "service.php?action=dellData")
    retrofit2.Call<List<ProfileModel>> deleteProfileData(
            @Field(value = "id_tl_checker") int idCheckerTl
    );

    /**
     * Radar rows are deleted by id_telegram, the same key insertRadar stores.
     */
    @FormUrlEncoded
    @POST(value = "radar.php?action=dellData")
    retrofit2.Call<List<Radar>> deleteRadarData(
            @Field(value = "id_telegram") int idTl
    );

    /**
     * The date and save values travel as strings, so the caller formats them.
     */
    @FormUrlEncoded
    @POST(value = "service.php?action=update")
    retrofit2.Call<List<ProfileModel>> updateProfile(
            @Field(value = "id") int id,
            @Field(value = "date") String date,
            @Field(value = "save") String save
    );

    /**
     * Apart from the two int ids, every field is sent as a string, including time, once and save.
     */
    @FormUrlEncoded
    @POST(value = "service.php?action=insert")
    retrofit2.Call<List<ProfileModel>> insertProfile(
            @Field(value = "name") String name,
            @Field(value = "username") String username,
            @Field(value = "image") String img,
            @Field(value = "id_tl") int idTl,
            @Field(value = "id_tl_checker") int idCheckerTl,
            @Field(value = "date") String date,
            @Field(value = "time") String time,
            @Field(value = "once") String once,
            @Field(value = "save") String save
    );

    @FormUrlEncoded
    @POST(value = "service.php?action=checkIsChecked")
    retrofit2.Call<List<ProfileModel>> isProfileChecked(
            @Field(value = "id_tl_checker") int idCheckerTl
    );

    @FormUrlEncoded
    @POST(value = "radar.php?action=checkIsChecked")
    retrofit2.Call<List<Radar>> isRadarChecked(
            @Field(value = "id_telegram") int idTl
    );

    @FormUrlEncoded
    @POST(value = "fetch_images.php?cat_id=1")
    retrofit2.Call<ArrayList<ImageObject>> getImagesCat1(@Field(value = "cat_id") String catId);
    @FormUrlEncoded
    @POST(value = "fetch_images.php?cat_id=2")
    retrofit2.Call<ArrayList<ImageObject>> getImagesCat2(@Field(value = "cat_id") String catId);
    @FormUrlEncoded
    @POST(value = "fetch_images.php?cat_id=3")
    retrofit2.Call<ArrayList<ImageObject>> getImagesCat3(@Field(value = "cat_id") String catId);
}

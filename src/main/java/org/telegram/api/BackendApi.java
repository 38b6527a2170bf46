package org.telegram.api;

import c.b.c_2;
import c.b.e;
import c.b.f;
import c.b.o;

import java.util.ArrayList;
import java.util.List;

import org.telegram.ui.tools.stickerMaker.struct.ImageObject;

public interface BackendApi {

    @e
    @o(a = "radar.php?action=readAllNoSex")
    c.b_2<List<Radar>> getRadarsNoSex(
            @c_2(a = "latitude") double latitude,
            @c_2(a = "longitude") double longitude,
            @c_2(a = "miles") float miles
    );

    @e
    @o(a = "radar.php?action=readAll")
    c.b_2<List<Radar>> getRadars(
            @c_2(a = "latitude") double latitude,
            @c_2(a = "longitude") double longitude,
            @c_2(a = "miles") float miles,
            @c_2(a = "sex") int sex
    );

    @e
    @o(a = "radar.php?action=insert")
    c.b_2<List<Radar>> insertRadar(
            @c_2(a = "latitude") double latitude,
            @c_2(a = "longitude") double longitude,
            @c_2(a = "name") String name,
            @c_2(a = "id_telegram") int idTelegram,
            @c_2(a = "city") String city,
            @c_2(a = "sex") int sex,
            @c_2(a = "username") String userName
    );

    @e
    @o(a = "service.php?action=readAll")
    c.b_2<List<ProfileModel>> getProfiles(@c_2(a = "id_tl_checker") int idCheckerTl);

    @f(a = "service.php?action=readAll_zangole")
    c.b_2<List<ZangoleModel>> getZangoles();

    @e
    @o(a = "service.php?action=update_zangole")
    c.b_2<List<ZangoleModel>> updateZangole(
            @c_2(a = "id") int id,
            @c_2(a = "view") int view
    );

    @e
    @o(a = "service.php?action=dellData")
    c.b_2<List<ProfileModel>> deleteProfileData(
            @c_2(a = "id_tl_checker") int idCheckerTl
    );

    @e
    @o(a = "radar.php?action=dellData")
    c.b_2<List<Radar>> deleteRadarData(
            @c_2(a = "id_telegram") int idTl
    );

    @e
    @o(a = "service.php?action=update")
    c.b_2<List<ProfileModel>> updateProfile(
            @c_2(a = "id") int id,
            @c_2(a = "date") String date,
            @c_2(a = "save") String save
    );

    @e
    @o(a = "service.php?action=insert")
    c.b_2<List<ProfileModel>> insertProfile(
            @c_2(a = "name") String name,
            @c_2(a = "username") String username,
            @c_2(a = "image") String img,
            @c_2(a = "id_tl") int idTl,
            @c_2(a = "id_tl_checker") int idCheckerTl,
            @c_2(a = "date") String date,
            @c_2(a = "time") String time,
            @c_2(a = "once") String once,
            @c_2(a = "save") String save
    );

    @e
    @o(a = "service.php?action=checkIsChecked")
    c.b_2<List<ProfileModel>> isProfileChecked(
            @c_2(a = "id_tl_checker") int idCheckerTl
    );

    @e
    @o(a = "radar.php?action=checkIsChecked")
    c.b_2<List<Radar>> isRadarChecked(
            @c_2(a = "id_telegram") int idTl
    );

    @e
    @o(a = "fetch_images.php?cat_id=1")
    c.b_2<ArrayList<ImageObject>> getImagesCat1(@c_2(a = "cat_id") String catId);
    @e
    @o(a = "fetch_images.php?cat_id=2")
    c.b_2<ArrayList<ImageObject>> getImagesCat2(@c_2(a = "cat_id") String catId);
    @e
    @o(a = "fetch_images.php?cat_id=3")
    c.b_2<ArrayList<ImageObject>> getImagesCat3(@c_2(a = "cat_id") String catId);
}

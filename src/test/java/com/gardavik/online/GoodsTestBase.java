package com.gardavik.online;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.net.HttpResult;
import com.gardavik.user.login.StoreUtil;
import com.gardavik.user.login.User;
import com.hyphenate.chat.EMClient;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Tests of the goods screens: sellers open a store and publish goods through the stand-in's
 * endpoints (PublishActivityTest tests the publish screen itself), then buyers browse them.
 */
public abstract class GoodsTestBase extends SignedInTestBase {

    /** Signs in the phone's user and its chat account, as the login page does. */
    protected static User login(String phone) {
        User user = login(phone, "");
        EMClient.getInstance().logout(true, IGNORE);
        EMClient.getInstance().login(user.getHxID(), user.getHxPsd(), IGNORE);
        return user;
    }

    /**
     * Signs in the seller and opens a store in Guangzhou on the first call; the app learns of it
     * as the publish button does, by asking for the user's store.
     */
    protected static User openStore(String phone) {
        User seller = login(phone);
        if (server.shops.storeOf(seller.getUserId()) == null) {
            post("storeController/addStore", new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("c_store_name", "店" + phone).addFormDataPart("c_link_phone", phone)
                    .addFormDataPart("provice_id", "440000").addFormDataPart("provice_name", "广东省")
                    .addFormDataPart("city_id", "440100").addFormDataPart("city_name", "广州市")
                    .addFormDataPart("county_id", "440106").addFormDataPart("county_name", "天河区").build());
        }
        Object storeId = server.shops.storeOf(seller.getUserId()).get("id");
        StoreUtil.getInstance().checkStore();
        waitForStore(entity -> entity != null && entity.getId() == ((Number) storeId).intValue());
        return seller;
    }

    /**
     * Publishes a product of the seller's store with two pictures, shipped from Guangzhou, and
     * answers its id; the seller stays signed in.
     */
    protected static int publish(String phone, String name, int category, int postage, String... specs) {
        openStore(phone);
        HttpResult<?> result = post("productController/addProduct", new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("c_full_name", name)
                .addFormDataPart("c_introduction", name + "，产地直发").addFormDataPart("logistics_information", "顺丰冷链")
                .addFormDataPart("n_product_category", "" + category).addFormDataPart("n_is_postage", "" + postage)
                .addFormDataPart("scaleList", "[" + String.join(",", specs) + "]")
                .addFormDataPart("provice_id", "440000").addFormDataPart("provice_name", "广东省")
                .addFormDataPart("city_id", "440100").addFormDataPart("city_name", "广州市")
                .addFormDataPart("county_id", "440106").addFormDataPart("county_name", "天河区")
                .addFormDataPart("producte_parameter", "{\"1\":\"101\",\"2\":\"201\"}")
                .addFormDataPart("product_image1", "1.png", RequestBody.create(MediaType.parse("image/png"), png()))
                .addFormDataPart("product_image2", "2.png", RequestBody.create(MediaType.parse("image/png"), png()))
                .build());
        int id = ((Number) ((java.util.Map<?, ?>) result.getObject()).get("id")).intValue();
        server.goods.review(id, true);
        return id;
    }

    private static byte[] png() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, 0xcc3333);
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of a list's rows, from the view with this id. */
    protected static List<String> names(RecyclerView list, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return names;
    }
}

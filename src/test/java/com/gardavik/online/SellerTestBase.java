package com.gardavik.online;

import com.gardavik.base.base.MultipartBodyFactory;
import com.gardavik.base.net.HttpResult;
import com.gardavik.user.login.StoreUtil;
import com.gardavik.user.login.User;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Tests of the seller's screens: a signed-in user whose store was opened through the stand-in
 * in Beijing's Chaoyang district (approved at once unless another store has its name) and is known
 * to the app's StoreUtil, and goods published as the publish page sends them.
 */
public abstract class SellerTestBase extends SignedInTestBase {

    protected static User seller(String phone, String storeName) {
        User user = login(phone, "");
        post("storeController/addStore", MultipartBodyFactory.crete().addString("c_store_name", storeName)
                .addString("c_link_phone", phone).addString("provice_id", "110000").addString("provice_name", "北京市")
                .addString("city_id", "110000").addString("city_name", "北京市")
                .addString("county_id", "110105").addString("county_name", "朝阳区").build());
        StoreUtil.getInstance().checkStore();
        // another seller's store may have the same name
        waitForStore(entity -> entity != null && storeName.equals(entity.getcStoreName())
                && phone.equals(entity.getcLinkPhone()));
        return user;
    }

    /** Publishes a product of the signed-in seller with one picture, free postage; answers its id. */
    protected static int publish(String name, int category, String... specs) {
        HttpResult<?> result = post("productController/addProduct", MultipartBodyFactory.crete()
                .addString("c_full_name", name).addString("n_product_category", "" + category)
                .addString("n_is_postage", "1").addString("scaleList", "[" + String.join(",", specs) + "]")
                .addString("provice_id", "110000").addString("provice_name", "北京市")
                .addString("city_id", "110000").addString("city_name", "北京市")
                .addString("county_id", "110105").addString("county_name", "朝阳区")
                .addImage("product_image1", picture(0xcc3333).getPath()).build());
        int id = ((Number) ((Map<?, ?>) result.getObject()).get("id")).intValue();
        server.goods.review(id, true);
        return id;
    }

    /** A small PNG file of one colour. */
    protected static File picture(int rgb) {
        try {
            File file = File.createTempFile("picture", ".png");
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, rgb);
            ImageIO.write(image, "png", file);
            return file;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}

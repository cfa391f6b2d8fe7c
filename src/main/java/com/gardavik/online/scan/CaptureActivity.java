/*
 * Lets the user pick an image from the gallery and reads a QR code or barcode from it with ZXing.
 * The button set up in initData starts a pick intent. onActivityResult decodes the returned Uri
 * and then shows a toast when nothing is found, opens http or https content in
 * BannerDetailActivity, or writes any other text into the result view. Labels come from
 * LanguageUtils in four languages.
 */
package com.gardavik.online.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.settings.BannerDetailActivity;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;

/**
 * 扫一扫: 从相册选一张二维码/条形码图片识别, 网址用网页打开, 其它内容显示出来
 */
public class CaptureActivity extends BaseActivity {
    /**
     * The request code that onActivityResult matches to recognise the album pick.
     */
    private static final int REQUEST_ALBUM = 1001;

    private TextView mTvResult;
    private Button mBtAlbum;

    @Override
    public int getContentView() {
        return R.layout.activity_capture;
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public void initView() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setCenterText(LanguageUtils.getTranslateText("扫一扫", "Balayez tout", "Barrer El barrido", "Scan"));
        mTvResult = findViewById(R.id.tv_result);
        mBtAlbum = findViewById(R.id.bt_album);
        mBtAlbum.setText(LanguageUtils.getTranslateText("从相册选择", "Choisir dans l'album", "Elegir del álbum", "Choose from album"));
    }

    @Override
    public void initData() {
        mBtAlbum.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_ALBUM);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a Uri is ignored without any message.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String content = decode(data.getData());
            if (content == null) {
                ToastUtil.show(LanguageUtils.getTranslateText("未识别到二维码", "Aucun code QR trouvé", "No se encontró ningún código QR", "No QR code found"));
            } else if (content.startsWith("http://") || content.startsWith("https://")) {
                BannerDetailActivity.startActivity(mContext, content);
            } else {
                mTvResult.setText(content);
            }
        }
    }

    /**
     * 识别图片中的码, 失败返回 null
     */
    private String decode(Uri uri) {
        Bitmap bitmap;
        // Try-with-resources closes the stream; if the resolver yields no stream, decodeStream
        // returns null, which is handled below.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Holds the image at full resolution: a 4000x3000 picture needs 12,000,000 ints, about 48
        // MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // HybridBinarizer turns the luminance into black and white, MultiFormatReader tries
            // every format it supports, and any ReaderException means no readable code.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}

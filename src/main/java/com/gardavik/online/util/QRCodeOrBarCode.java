/*
 * Turns text into Android bitmaps with ZXing: plain QR codes, QR codes with a scaled logo pasted
 * over the centre, and CODE_128 barcodes. Each method encodes the text into a BitMatrix. It then
 * maps each cell to one ARGB int in a row-major array and copies that array into an ARGB_8888
 * bitmap of the same size. The logo variant shares state with the others only through the static
 * IMAGE_HALFWIDTH, which it overwrites on every call. The QR methods return null when encoding
 * fails.
 */
package com.gardavik.online.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 二维码工具类
 */
public class QRCodeOrBarCode {
    /**
     * Half the side, in pixels, of the centre square the logo fills; createQRCodeWithLogo sets it
     * to size / 10 before reading it, so the initial 50 is never read by this class.
     */
    private static int IMAGE_HALFWIDTH = 50;

    /**
     * 【生成二维码】
     */
    public static Bitmap createQRCode(String content) {
        // A 500 px square by default.
        return createQRCode(content, 500);
    }

    /**
     * 【生成二维码】并设置初始化二维码大小。
     *
     * @param content 生成二维码内容
     * @param size    初始化二维码
     */
    public static Bitmap createQRCode(String content, int size) {
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            // UTF-8 lets non-ASCII content encode; MARGIN 1 keeps a one-module quiet zone instead
            // of ZXing's wider default.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            // The loops below read only the top-left size × size cells, so the matrix must be at
            // least that large.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // Row-major layout: pixel (x, y) lives at y * size + x, e.g. with size 500, (3, 2) is
            // index 1003.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        // Set modules become opaque black and the rest opaque white, so the code
                        // stays readable on any background.
                        pixels[y * size + x] = 0xff000000;
                    } else {
                        pixels[y * size + x] = 0xffffffff;
                    }
                }
            }
            Bitmap mBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // The stride equals size because every row holds exactly size ints.
            mBitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return mBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            // Callers get null, not an exception, when the content cannot be encoded.
            return null;
        }
    }

    /**
     * 【生成带生成二维码】
     *
     * @param content 内容
     * @param logo    二维码中间Logo
     */
    public static Bitmap createQRCodeWithLogo(String content, Bitmap logo) {
        // With the 3000 px default the logo becomes 600 × 600 (half width 3000 / 10 = 300).
        return createQRCodeWithLogo(content, 3000, logo);
    }

    /**
     * 【生成带生成二维码】
     *
     * @param content 内容
     * @param logo    二维码中间Logo
     */
    public static Bitmap createQRCodeWithLogo(String content, int size, Bitmap logo) {
        try {
            // The logo square is a fifth of the side, e.g. size 3000 gives a half width of 300 and
            // a 600 px square.
            IMAGE_HALFWIDTH = size / 10;
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            // Level H lets roughly 30% of the code be rebuilt, which keeps the code scannable
            // under the logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // The matrix size, not the requested size, fixes the centre the logo is placed around.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int halfW = width / 2;
            int halfH = height / 2;
            Matrix m = new Matrix();
            // Separate x and y factors stretch any logo to exactly 2 * IMAGE_HALFWIDTH square,
            // e.g. a 200 × 100 logo with half width 300 gets sx 3.0 and sy 6.0, so aspect ratio is
            // not kept.
            float sx = (float) 2 * IMAGE_HALFWIDTH / logo.getWidth();
            float sy = (float) 2 * IMAGE_HALFWIDTH / logo.getHeight();
            m.setScale(sx, sy);// 设置缩放信息
            //将logo图片按martix设置的信息缩放
            logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), m, false);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // The bounds are strict, so with size 3000 (centre 1500, half width 300) logo
                    // pixels fill x and y from 1201 to 1799 only.
                    if (x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH && y > halfH - IMAGE_HALFWIDTH && y < halfH + IMAGE_HALFWIDTH) {
                        // Subtracting halfW - IMAGE_HALFWIDTH moves the square's left/top edge to
                        // logo coordinate 0, e.g. x 1201 reads logo column 1.
                        pixels[y * width + x] = logo.getPixel(x - halfW + IMAGE_HALFWIDTH, y - halfH + IMAGE_HALFWIDTH);
                    } else {
                        if (matrix.get(x, y)) {
                            pixels[y * size + x] = 0xff000000;
                        } else {
                            pixels[y * size + x] = 0xffffffff;
                        }
                    }
                }
            }
            Bitmap mBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            mBitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return mBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 【生成一维码】
     */
    public static Bitmap createOneDCode(String content) {
        BitMatrix matrix = null;
        try {
            // Fixed 500 × 200 output with no hints, so ZXing's default margin applies.
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, 500, 200);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // A new int array is all zero, and only bar cells are written, so gaps and background stay
        // fully transparent rather than white.
        int[] pixels = new int[width * height];//新建像素数组
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;// 黑色
                }
            }
        }
        Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return mBitmap;
    }
}

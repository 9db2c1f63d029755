package com.fentetro.laio.crop;

import com.fentetro.laio.common.ConfigallTea;

/**
 * 裁剪图片的参数
 */
public class CropImageParam {

    /** 默认的裁剪图片文件：拍照/相册的图片先存到这里，裁剪后覆盖同一文件 */
    public static final String CROP_IMAGE_PATH = ConfigallTea.APP_IMAGE_PATH + "crop_image.jpg";

}

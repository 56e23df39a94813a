/*
 * Carries what is needed to share wallpaper images: a caption, a file type code, the image files,
 * two captcha tokens and a data string. It has only public fields and no logic.
 */
package com.melvotor.vthemestore.core.data.model.request;

import androidx.annotation.Keep;

import app.order.request.param.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Keep
public class ShareImageWallpaperRequest implements Request {


     public  String caption;
     public  int fileType;
     /**
      * Starts as an empty list rather than null, so callers can add files right away.
      */
     public  List<File> listFile = new ArrayList<>();
     public  String tempCaptchaToken;
     public  String captchaTokenGoogle;

     public  String data;

}

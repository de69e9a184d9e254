/*
 * Shows an image URL in a SimpleDraweeView using Fresco's small-image disk cache instead of the
 * default cache; a null or empty URL leaves the view untouched.
 */
package com.lorrebex.app.android.utils;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorrebex.fudaojunlib.utils.LibUtils;

public class FrescoUtil {
  private FrescoUtil() {

  }

  public static void displayImgInSmallCacheDisk(SimpleDraweeView sdv, String url) {
    if (LibUtils.isNullOrEmpty(url)) {
      return;
    }
    ImageRequest imageRequest =
            ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                    .build();
    PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
    // Passing the view's current controller lets Fresco reuse it rather than allocate a new one.
    PipelineDraweeControllerBuilder builder = controllerBuilder.setOldController(sdv.getController());
    builder.setImageRequest(imageRequest);
    PipelineDraweeController controller = (PipelineDraweeController)
            builder.build();
    sdv.setController(controller);
  }
}

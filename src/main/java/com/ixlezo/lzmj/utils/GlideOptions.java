package com.ixlezo.lzmj.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type, as GlideRequests stores them.
 */
public final class GlideOptions extends RequestOptions {
}

package com.mivorio.dev883054.app1026179;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {

	@Override
	public final void a(final GlideBuilder builder) {
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}

}

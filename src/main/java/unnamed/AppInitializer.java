package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The image loader's one-time initialisation; later calls leave it as it is.
 */
public final class AppInitializer {

    public static void init(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCache(new LruMemoryCache(20 * 1024 * 1024))
                .build();
        ImageLoader.getInstance().init(config);
    }
}

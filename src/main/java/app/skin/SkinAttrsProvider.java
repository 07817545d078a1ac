package app.skin;

import androidx.collection.SimpleArrayMap;

/**
 * Implementations return the default skin attributes as a SimpleArrayMap of String and Integer.
 */
public interface SkinAttrsProvider {
    SimpleArrayMap<String, Integer> getDefaultSkinAttrs();
}

package app.skin;

import q.h_2;

/**
 * Implementations return the default skin attributes as an h_2 of String and Integer.
 */
public interface SkinAttrsProvider {
    h_2<String, Integer> getDefaultSkinAttrs();
}

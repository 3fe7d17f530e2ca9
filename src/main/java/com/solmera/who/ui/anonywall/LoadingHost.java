/*
 * Lets a screen receive the LoadingLayout it should use for loading state.
 */
package com.solmera.who.ui.anonywall;

import com.solmera.who.widget.LoadingLayout;

public interface LoadingHost {
    void setLoadingLayout(LoadingLayout loadingLayout);
}

// Stand-in for androidx.viewbinding.ViewBinding (library not served): the root accessor of a generated binding.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}

package app.ui;

import android.widget.ArrayAdapter;

public abstract class StringArrayAdapter extends ArrayAdapter<String> {
    protected StringArrayAdapter() {
        // Passes a null context and resource id 0. Every subclass inherits this setup.
        super(null, 0);
    }
}

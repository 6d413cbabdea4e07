/*
 * Groups a context, a list of config items and an extras bundle into public final fields for code
 * that launches with them.
 */
package config2;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.ConfigItem;

import java.util.List;

import app.options.LaunchOptions;

public class LaunchParams {
    public final Context context;
    public final Bundle extras;
    public final List items;

    public LaunchParams(@NonNull Context context, @NonNull List<ConfigItem> items, @NonNull Bundle extras, @Nullable LaunchOptions options) {
        this.context = context;
        this.items = items;
        this.extras = extras;
    }
}

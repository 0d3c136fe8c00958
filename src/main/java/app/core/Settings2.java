package app.core;

public interface Settings2 extends SettingsScope, SettingsHolder {

    /**
     * The default settings constant is ChannelDefaults.INSTANCE.
     */
    public static final ChannelDefaults DEFAULT = ChannelDefaults.INSTANCE;
}

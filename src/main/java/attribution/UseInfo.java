/*
 * Holds the attribution result, namely media source, campaign, use type and channel type, loaded
 * from the af_use_info preferences when constructed. Missing ints read as -100 and so map to the
 * unknown constants, and missing strings stay null. ConversionListener overwrites these fields and
 * the same preference keys together.
 */
package attribution;

import android.content.Context;
import android.content.SharedPreferences;

public class UseInfo {
    public String mediaSource;
    public String campaign;
    public UseType useType;
    public ChannelUseType channelUseType;
    public Context context;
    public static UseInfo instance;

    public UseInfo(Context context){
        this.context = context;
        SharedPreferences localConfig = context.getSharedPreferences("af_use_info", Context.MODE_MULTI_PROCESS);
        this.useType = UseType.fromValue(localConfig.getInt("UseType", -100));
        this.channelUseType = ChannelUseType.fromValue(localConfig.getInt("ChannelUseType", -100));
        this.campaign = localConfig.getString("Campaign", null);
        this.mediaSource = localConfig.getString("mediaSource", null);
    }

    /**
     * The context from the first call is kept; contexts passed later are ignored.
     */
    public static UseInfo getInstance(Context context) {
       if (null == instance)
           instance = new UseInfo(context);
       return instance;
    }

    public ChannelUseType getChannelUseType(){
        // An unknown type is read from preferences again on each call, so a value written since
        // construction is picked up.
        if (this.channelUseType == ChannelUseType.Type_UnknowUser){
            SharedPreferences localConfig = context.getSharedPreferences("af_use_info", Context.MODE_MULTI_PROCESS);
            this.channelUseType = ChannelUseType.fromValue(localConfig.getInt("ChannelUseType", -100));
        }
        return this.channelUseType;
    }
}

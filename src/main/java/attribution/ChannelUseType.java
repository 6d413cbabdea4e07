/*
 * Enumerates channel types, each with a stored value and a separate priority used for ranking.
 * fromValue maps a stored value back to its constant and returns Type_UnknowUser, the lowest
 * priority at -2, for any value it does not match.
 */
package attribution;

public enum ChannelUseType {
    Type_UnknowUser(-2, -2),
    Type_OriginUser(-1,-1),
    Type_OriginCapUser(0, 0),
    /**
     * Value and priority differ from here on: value 7 ranks at priority 1, so stored values cannot
     * be compared as priorities.
     */
    Type_NonOriginCapUser(7,1),
    Type_GAUser(1, 2),
    Type_NonAdwordsUser(6,3),
    Type_AdwordsUser(4,4),
    Type_NonFBUser(3,5),
    Type_FBUser(2,6);

    private int value;
    private int priority;
    ChannelUseType(int value, int priority){
        this.value = value;
        this.priority = priority;
    }

    public static ChannelUseType fromValue(int v) {
        for (ChannelUseType c : ChannelUseType.values()) {
            if (c.value == v) {
                return c;
            }
        }
        return Type_UnknowUser;
    }

    public int getPriority(){
        return priority;
    }

    public int getValue() {
        return value;
    }
}

/*
 * Enumerates user kinds by stored integer; fromValue returns Type_Unknow for any unmatched value,
 * such as the -100 default.
 */
package attribution;

public enum UseType {
    Type_Unknow(-1), Type_Physical(0), Type_Quqntity(1), Type_BuyingUser(2);

    private int value;
    UseType(int value){
        this.value = value;
    }

    public static UseType fromValue(int v) {
        for (UseType c : UseType.values()) {
            if (c.value == v) {
                return c;
            }
        }
        return Type_Unknow;
    }

    public int getValue() {
        return value;
    }
}

/*
 * Mutable holder for six option values. Each field starts null until it is assigned.
 */
package app.model2;

public final class OptionsHolder
{
    public Float floatOption;

    public Boolean boolOption;

    public MessageKind messageOption;

    public EnumKind enumOption;

    public OneofKind oneofOption;

    public StringKind stringOption;

}

/*
 * Codec set up with the default instance from Defaults, whichever constructor is used.
 */
package app.model2;

public final class DefaultCodec extends BaseCodec
{

	public DefaultCodec()
	{
		super(Defaults.getDefaultInstance());
	}

	public DefaultCodec(Registry registry)
	{
		super(Defaults.getDefaultInstance());
	}
}

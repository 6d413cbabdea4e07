package app.model2;

/**
 * Holder for singleton instances of {@link MapSchema}.
 */
public final class MapSchemaHolder
{
	public static final MapSchema fullSchema = loadSchemaForFullRuntime();
	public static final MapSchema liteSchema = new MapSchema();

	private static MapSchema loadSchemaForFullRuntime()
	{
		try
		{
			// fullSchema is null if this class is absent or cannot be built, so callers must allow
			// for null.
			Class<?> clazz = Class.forName("com.google.protobuf.MapFieldSchemaFull");
			return (MapSchema) clazz.getDeclaredConstructor().newInstance();
		}
		catch (Exception e)
		{
			// The full schema is not available.
			return null;
		}
	}
}

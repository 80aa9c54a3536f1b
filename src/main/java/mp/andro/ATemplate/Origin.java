package mp.andro.ATemplate;

/**
 * The point of a sprite that its x and y place.
 */
public enum Origin
{
	LEFTTOP,
	CENTER
}

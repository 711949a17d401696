package soldarix.bimaps.entities.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Item del segmento de la ruta
 *
 */
public class RouteSegmentItem implements Parcelable{

	/**
	 * Android rebuilds items through this field, so its name must stay CREATOR.
	 */
	public static final Parcelable.Creator<RouteSegmentItem> CREATOR = new RouteSegmentItemCreator( );

	private LatLngBounds bounds;
	private int distanceMeters;
	private String distanceText;
	private int durationSeconds;
	private String durationText;
	private String startAddress;
	private String endAddress;
	private LatLng startLocation;
	private LatLng endLocation;
	private List<RouteStep> steps = new ArrayList<RouteStep>( );

	/**
	 * Constructor
	 */
	private RouteSegmentItem( )
	{

		//hidden
	}

	/**
	 * Crear un item de segmento desde un objeto json;
	 *
	 * @param obj Objeto Json
	 */
	public RouteSegmentItem( JsonObject obj )
	{

		this( );
		JsonArray legs;

		// Every key read here must be present. A missing key makes get return null, and the
		// chained call then throws NullPointerException.
		final JsonObject bounds = obj.get( "bounds" ).getAsJsonObject( );
		final double nelat = bounds.get( "northeast" ).getAsJsonObject( ).get( "lat" ).getAsDouble( );
		final double nelon = bounds.get( "northeast" ).getAsJsonObject( ).get( "lng" ).getAsDouble( );
		final LatLng ne = new LatLng( nelat, nelon );
		final double swlat = bounds.get( "southwest" ).getAsJsonObject( ).get( "lat" ).getAsDouble( );
		final double swlon = bounds.get( "southwest" ).getAsJsonObject( ).get( "lng" ).getAsDouble( );
		final LatLng sw = new LatLng( swlat, swlon );
		// LatLngBounds takes the southwest corner first and rejects a southwest latitude above the
		// northeast one.
		this.bounds = new LatLngBounds( sw, ne );

		JsonObject leg;

		legs = obj.get( "legs" ).getAsJsonArray( );
		// Only the first leg is read and any further legs are ignored. An empty legs array throws.
		leg = legs.get( 0 ).getAsJsonObject( );

		// Distance is kept in meters and duration in seconds as whole numbers, next to their
		// display text.
		this.distanceMeters = leg.get( "distance" ).getAsJsonObject( ).get( "value" ).getAsInt( );
		this.distanceText = leg.get( "distance" ).getAsJsonObject( ).get( "text" ).getAsString( );

		this.durationSeconds = leg.get( "duration" ).getAsJsonObject( ).get( "value" ).getAsInt( );
		this.durationText = leg.get( "duration" ).getAsJsonObject( ).get( "text" ).getAsString( );

		this.endAddress = leg.get( "end_address" ).getAsString( );
		final double elat = leg.get( "end_location" ).getAsJsonObject( ).get( "lat" ).getAsDouble( );
		final double elon = leg.get( "end_location" ).getAsJsonObject( ).get( "lng" ).getAsDouble( );
		this.endLocation = new LatLng( elat, elon );

		this.startAddress = leg.get( "start_address" ).getAsString( );
		final double slat = leg.get( "start_location" ).getAsJsonObject( ).get( "lat" ).getAsDouble( );
		final double slon = leg.get( "start_location" ).getAsJsonObject( ).get( "lng" ).getAsDouble( );
		this.startLocation = new LatLng( slat, slon );

		// obtener los steps del primer tramo
		JsonArray stepsJson = leg.get( "steps" ).getAsJsonArray( );
		JsonObject stepJson;
		// Steps keep their array order, and getPoints and toJsonArray follow that order to trace
		// the path.
		for ( int s = 0; s < stepsJson.size( ); s++ )
		{
			stepJson = stepsJson.get( s ).getAsJsonObject( );
			this.steps.add( new RouteStep( stepJson ) );
		}

	}

	/**
	 * Constructor
	 *
	 * @param source Parcel
	 */
	protected RouteSegmentItem( Parcel source )
	{

		// Reads must follow the order writeToParcel writes: bounds, distance, duration, addresses,
		// locations, then steps.
		this.bounds = source.readParcelable( LatLngBounds.class.getClassLoader( ) );
		this.distanceMeters = source.readInt( );
		this.distanceText = source.readString( );
		this.durationSeconds = source.readInt( );
		this.durationText = source.readString( );
		this.startAddress = source.readString( );
		this.endAddress = source.readString( );
		this.startLocation = source.readParcelable( LatLng.class.getClassLoader( ) );
		this.endLocation = source.readParcelable( LatLng.class.getClassLoader( ) );
		source.readTypedList( this.steps, RouteStep.CREATOR );
	}

	/**
	 * Obtención de los bound del item
	 *
	 * @return Bound del item
	 */
	public LatLngBounds getBounds( )
	{

		return this.bounds;
	}

	/**
	 * Obtención del texto de distancia con unidades apropiadas
	 *
	 * @return Distancia con unidades
	 */
	public String getDistanceText( )
	{

		return this.distanceText;
	}

	/**
	 * Obtención de la duración estimada del segmento en segundos.
	 *
	 * @return Duración del segmento en segundos.
	 */
	public int getDurationSeconds( )
	{

		return this.durationSeconds;
	}

	/**
	 * Obtención de la duración del segmento con unidades apropiadas.
	 *
	 * @return Duración del segmento con unidades.
	 */
	public String getDurationText( )
	{

		return this.durationText;
	}

	/**
	 * Obtención de la lista completa de puntos que forman un segmento de la ruta.
	 *
	 * @return Lista de puntos del segmento.
	 */
	public List< LatLng > getPoints( )
	{

		List< LatLng > points = new ArrayList< LatLng >( );
		// The list holds the start of the first step followed by the end of every step, so 3 steps
		// give 4 points.
		if ( !this.steps.isEmpty( ) )
		{
			points.add( this.steps.get( 0 ).getStartLocation( ) );
			for ( RouteStep rs : this.steps )
				points.add( rs.getEndLocation( ) );
		}

		return points;
	}


	/**
	 * Obtener el punto medio de un segmento de ruta
	 *
	 * @return El punto medio en la lista de puntos
	 */
	public LatLng getMidpoint( )
	{

		List< LatLng > points = this.getPoints( );

		// For an even count this picks the later of the two middle points. Both 4 and 5 points
		// give index 2. Returns null when there are no steps.
		return !points.isEmpty( ) ? points.get( points.size( ) / 2 ) : null;
	}

	@Override
	public int describeContents( )
	{

		return 0;
	}

	/**
	 * Escribir el parcel
	 * @param dest  Parcel
	 * @param flags Flags
	 */
	@Override
	public void writeToParcel( Parcel dest, int flags )
	{

		// The order here must match the parcel constructor.
		dest.writeParcelable( this.bounds, flags );
		dest.writeInt( this.distanceMeters );
		dest.writeString( this.distanceText );
		dest.writeInt( this.durationSeconds );
		dest.writeString( this.durationText );
		dest.writeString( this.startAddress );
		dest.writeString( this.endAddress );
		dest.writeParcelable( this.startLocation, flags );
		dest.writeParcelable( this.endLocation, flags );
		dest.writeTypedList( this.steps );
	}

	/**
	 * Puntos de los steps en formato Json
	 *
	 * @return Lista de puntos en la estructura Json
	 */
	public JsonArray toJsonArray( )
	{

		JsonArray array = new JsonArray( );
		// One object per step, each with start and end coordinates. No steps give an empty array.
		for ( RouteStep r : this.steps )
		{
			JsonObject item = new JsonObject( );
			JsonObject start = new JsonObject( );
			start.addProperty( "latitude", r.getStartLocation( ).latitude );
			start.addProperty( "longitude", r.getStartLocation( ).longitude );
			item.add( "start", start );

			JsonObject end = new JsonObject( );
			end.addProperty( "latitude", r.getEndLocation( ).latitude );
			end.addProperty( "longitude", r.getEndLocation( ).longitude );
			item.add( "end", end );

			array.add( item );
		}

		return array;
	}
}

package soldarix.bimaps.entities.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.android.gms.maps.model.LatLng;

/**
 * Representa un step dentro de la ruta
 *
 */
public class RouteStep implements Parcelable{

	/**
	 * Android rebuilds steps through this field, so its name must stay CREATOR.
	 */
	public static final Parcelable.Creator<RouteStep> CREATOR = new RouteStepCreator( );

	/**
	 * All fields are set once, from the JSON step or a parcel, and never change afterwards.
	 */
	private final int distanceMeters;
	private final String distanceText;
	private final int durationSeconds;
	private final String durationText;
	private final LatLng endLocation;
	private final LatLng startLocation;

	/**
	 * Costructor de la clase
	 *
	 * @param step Parametros a partir de la cual se creará el objeto
	 */
	public RouteStep( JsonObject step )
	{

		// Each key must exist. A missing one throws NullPointerException from the chained get
		// calls.
		this.distanceMeters = step.get( "distance" ).getAsJsonObject( ).get( "value" ).getAsInt( );
		this.distanceText = step.get( "distance" ).getAsJsonObject( ).get( "text" ).getAsString( );
		this.durationSeconds = step.get( "duration" ).getAsJsonObject( ).get( "value" ).getAsInt( );
		this.durationText = step.get( "duration" ).getAsJsonObject( ).get( "text" ).getAsString( );

		// Step keys follow the same layout as a leg: distance and duration objects with value and
		// text, and locations with lat and lng.
		final double elat = step.get( "end_location" ).getAsJsonObject( ).get( "lat" ).getAsDouble( );
		final double elon = step.get( "end_location" ).getAsJsonObject( ).get( "lng" ).getAsDouble( );
		this.endLocation = new LatLng( elat, elon );

		final double slat = step.get( "start_location" ).getAsJsonObject( ).get( "lat" ).getAsDouble( );
		final double slon = step.get( "start_location" ).getAsJsonObject( ).get( "lng" ).getAsDouble( );
		this.startLocation  = new LatLng( slat, slon );
	}

	/**
	 * Constructor
	 *
	 * @param source Parcel
	 */
	protected RouteStep( Parcel source )
	{

		// Reads must follow the order writeToParcel writes.
		this.distanceMeters = source.readInt( );
		this.distanceText = source.readString( );
		this.durationSeconds = source.readInt( );
		this.durationText = source.readString( );
		this.endLocation = source.readParcelable( LatLng.class.getClassLoader( ) );
		this.startLocation = source.readParcelable( LatLng.class.getClassLoader( ) );
	}

	@Override
	public int describeContents( )
	{

		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{

		dest.writeInt( this.distanceMeters );
		dest.writeString( this.distanceText );
		dest.writeInt( this.durationSeconds );
		dest.writeString( this.durationText );
		dest.writeParcelable( this.endLocation, flags );
		dest.writeParcelable( this.startLocation, flags );
	}

	/**
	 * Getter/ ultimo punto del step
	 *
	 * @return  ultimo punto del step
	 */
	public LatLng getEndLocation( )
	{

		return this.endLocation;
	}

	/**
	 * Getter/ primer punto del step
	 *
	 * @return primer punto del step
	 */
	public LatLng getStartLocation( )
	{

		return this.startLocation;
	}
}

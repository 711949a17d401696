package soldarix.bimaps.entities.route;

import soldarix.bimaps.R;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.helpers.Logger;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Entidad route
 *
 */
public class Route implements Parcelable{

	/**
	 * Android looks up this public static field by the name CREATOR when it rebuilds a Route from
	 * a parcel.
	 */
	public static final Parcelable.Creator<Route> CREATOR = new RouteCreator( );

	private LatLng origin;
	private LatLng destination;
	private RouteSegment firstSegment;
	private RouteSegment secondSegment;
	private RouteSegment thirdSegment;
	private RouteState state;
	private Context context;
	private BikeStation startStation;
	private BikeStation endStation;
	/**
	 * Only this object holds this list, but getWaypoints returns the same list, so changes made by
	 * callers show up here.
	 */
	private List<LatLng> waypoints = new ArrayList<LatLng>( );

	/**
	 * Constructor
	 */
	private Route( )
	{
	}

	/**
	 * Constructor
	 *
	 * @param context     Contexto del recurso
	 * @param origin      Origen
	 * @param destination Destino
	 */
	public Route( Context context, LatLng origin, LatLng destination )
	{

		this( );
		// Keeping the application context instead of the caller's avoids holding an activity
		// alive. A null context throws here.
		this.context = context.getApplicationContext( );
		this.origin = origin;
		this.destination = destination;
		// Every new route starts out waiting to be calculated, and its segments stay null until
		// they are set.
		this.state = RouteState.waitForCalculate;
	}

	/**
	 * Constructor desde un parcel
	 *
	 * @param parcel
	 */
	protected Route( Parcel parcel )
	{

		this( );
		// Fields must be read in the same order writeToParcel writes them: origin, destination,
		// the three segments, the state code, the two stations, then the waypoints.
		this.origin = parcel.readParcelable( LatLng.class.getClassLoader( ) );
		this.destination = parcel.readParcelable( LatLng.class.getClassLoader( ) );
		this.firstSegment = parcel.readParcelable( RouteSegment.class.getClassLoader( ) );
		this.secondSegment = parcel.readParcelable( RouteSegment.class.getClassLoader( ) );
		this.thirdSegment = parcel.readParcelable( RouteSegment.class.getClassLoader( ) );
		// Any code outside 0 to 3 comes back as finished.
		this.state = RouteState.fromCode( parcel.readInt( ) );
		this.startStation = readStation( parcel );
		this.endStation = readStation( parcel );
		parcel.readTypedList( this.waypoints, LatLng.CREATOR );
		// The context does not travel in the parcel; RoutingService.setRoute gives it back.
	}

	/**
	 * Asignación del contexto de un route recuperado de un parcel
	 *
	 * @param context Contexto del recurso
	 */
	public void setContext( Context context )
	{

		this.context = context.getApplicationContext( );
	}

	/**
	 * Asignación de la estación de inicio
	 *
	 * @param station Estación de inicio
	 */
	public void setStartStation( BikeStation station )
	{

		this.startStation = station;
	}

	/**
	 * Asignación de la estación de fin
	 *
	 * @param station Estación de fin
	 */
	public void setEndStation( BikeStation station )
	{

		this.endStation = station;
	}

	/**
	 * Recuperación de estación de fin
	 *
	 * @return Estación de fin
	 */
	public BikeStation getEndStation( )
	{

		return endStation;
	}

	/**
	 * Recuperación de estación de inicio
	 *
	 * @return Estación de inicio
	 */
	public BikeStation getStartStation( )
	{

        return this.startStation;
	}

	public LatLng getOrigin( )
	{

		return origin;
	}

	public LatLng getDestination( )
	{

		return destination;
	}

	public void setFirstSegment( RouteSegment segment )
	{

		this.firstSegment = segment;
	}

	public void setSecondSegment( RouteSegment segment )
	{

		this.secondSegment = segment;
	}

	public void setThirdSegment( RouteSegment segment )
	{

		this.thirdSegment = segment;
	}

	public RouteSegment getThirdSegment( )
	{

		return this.thirdSegment;
	}

	public RouteSegment getSecondSegment( )
	{

		return this.secondSegment;
	}

	public void setState( RouteState state )
	{

		this.state = state;
	}

	public RouteState getState( )
	{

		return this.state;
	}

	public RouteSegment getFirstSegment( )
	{

		return this.firstSegment;
	}

	/**
	 * Verificar todos los segmentos existen y son válidos
	 *
	 * @return Indicador de estado de segmentos
	 */
	public boolean allSegmentsValid( )
	{

		// Check this before calling buildInfoText or toJson. Both read the first item of every
		// segment and fail on a null or empty one.
		return this.firstSegment != null && this.secondSegment != null && this.thirdSegment != null &&
				this.firstSegment.hasItems( ) && this.secondSegment.hasItems( ) && this.thirdSegment.hasItems( );
	}

	/**
	 * Cálculo de la duración total de la ruta en minutos
	 *
	 * @return Minutos de duración total
	 */
	private int computeTotalMinutes( )
	{

		// sumar los segundos y luego dividir por 60
		return ( this.firstSegment.getFirstItem( ).getDurationSeconds( ) +
				this.secondSegment.getFirstItem( ).getDurationSeconds( ) +
				this.thirdSegment.getFirstItem( ).getDurationSeconds( ) ) / 60;
	}

	/**
	 * Crear el texto de información informativo de distancia y duración
	 *
	 * @return Texto de datos informativos
	 */
	public String buildInfoText( )
	{

		// Distance and the last duration come only from the middle segment. The hour and minute
		// text covers all three segments.
		String distance = this.secondSegment.getFirstItem( ).getDistanceText( );
		String duration2 = this.secondSegment.getFirstItem( ).getDurationText( );
		String duration = null;

		// verificar la duración en minutos
		int total = computeTotalMinutes( );
		// Seconds are summed before dividing, so no segment loses its partial minute, but any
		// leftover seconds under a minute are dropped. 600 + 1800 + 1500 seconds give 65 minutes,
		// which is 1 hour and 5 minutes.
		int horas = total / 60;
		int minutos = total % 60;
		if ( horas > 0 )
		{
			// Hours appear only when there is at least one full hour. 65 minutes gives "1 h 5 min"
			// and 45 gives "45 min".
			duration = horas + " h ";
		}
		else
		{
			duration = "";
		}
		// añadir los minutos
		duration += minutos + " min";

		Logger.log( "Route", "total: " + total + ", h: " + horas + ", min: " + minutos + ", final string: " + duration );

		// The format string takes three arguments in this order: distance, total duration, then
		// middle segment duration.
		return context.getResources( ).getString( R.string.route_info, distance, duration, duration2 );
	}

	@Override
	public int describeContents( )
	{

		return 0;
	}

	/**
	 * Escribir en parcel
	 *
	 * @param dest  Parcel
	 * @param flags Flags
	 */
	@Override
	public void writeToParcel( Parcel dest, int flags )
	{

		dest.writeParcelable( this.origin, flags );
		dest.writeParcelable( this.destination, flags );
		dest.writeParcelable( this.firstSegment, flags );
		dest.writeParcelable( this.secondSegment, flags );
		dest.writeParcelable( this.thirdSegment, flags );
		// The state is written as its numeric code, so it must not be null here.
		dest.writeInt( this.state.getCode( ) );
		writeStation( dest, this.startStation );
		writeStation( dest, this.endStation );
		dest.writeTypedList( this.waypoints );
	}

	/**
	 * Escribir en parcel los datos de una estación que toJson envía, o su ausencia
	 */
	private static void writeStation( Parcel dest, BikeStation station )
	{

		dest.writeInt( station != null ? 1 : 0 );
		if ( station != null )
		{
			dest.writeString( station.getRemoteId( ) );
			dest.writeString( station.getLocalId( ) );
			dest.writeString( station.getName( ) );
			dest.writeInt( station.getBikes( ) );
			dest.writeInt( station.getSlots( ) );
			dest.writeDouble( station.getLatitude( ) );
			dest.writeDouble( station.getLongitude( ) );
		}
	}

	/**
	 * Leer de un parcel la estación que writeStation escribió
	 */
	private static BikeStation readStation( Parcel parcel )
	{

		if ( parcel.readInt( ) == 0 )
		{
			return null;
		}
		BikeStation station = new BikeStation( );
		station.setRemoteId( parcel.readString( ) );
		station.setLocalId( parcel.readString( ) );
		station.setName( parcel.readString( ) );
		station.setBikes( parcel.readInt( ) );
		station.setSlots( parcel.readInt( ) );
		station.setLatitude( parcel.readDouble( ) );
		station.setLongitude( parcel.readDouble( ) );
		return station;
	}

	/**
	 * Ruta como objeto Json
	 *
	 * @return Objeto Ruta como objeto Json
	 */
	public JsonObject toJson( )
	{

		// Needs a non-null origin and destination, and three segments that each hold at least one
		// item.
		JsonObject json = new JsonObject( );
		JsonObject origin = new JsonObject( );
		origin.addProperty( "latitude", this.origin.latitude );
		origin.addProperty( "longitude", this.origin.longitude );
		json.add( "origin", origin );

		JsonObject dest = new JsonObject( );
		dest.addProperty( "latitude", this.destination.latitude );
		dest.addProperty( "longitude", this.destination.longitude );
		json.add( "destination", dest );

		json.add( "startStation", BikeStation.toJson( startStation ) );
		json.add( "endStation", BikeStation.toJson( endStation ) );

		json.add( "firstSegment", this.firstSegment.toJsonArray( ) );
		json.add( "secondSegment", this.secondSegment.toJsonArray( ) );
		json.add( "thirdSegment", this.thirdSegment.toJsonArray( ) );

		return json;
	}

	/**
	 * Agregar punto intermedio a la ruta
	 *
	 * @param loc Ubicación del punto intermedio
	 */
	public void addWaypoint( LatLng loc )
	{

		this.waypoints.add( loc );
	}

	/**
	 * Recuperación de puntos intermedios.
	 *
	 * @return Puntos intermedios
	 */
	public List<LatLng> getWaypoints( )
	{

		return this.waypoints;
	}


}

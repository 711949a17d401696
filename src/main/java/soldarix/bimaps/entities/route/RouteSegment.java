package soldarix.bimaps.entities.route;

import soldarix.bimaps.helpers.MapUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Segmento de una ruta
 *
 */
public class RouteSegment implements Parcelable{

	/**
	 * Android rebuilds segments through this field, so its name must stay CREATOR.
	 */
	public static final Parcelable.Creator<RouteSegment> CREATOR = new RouteSegmentCreator( );

	private List<RouteSegmentItem> items = new ArrayList<RouteSegmentItem>( );

	/**
	 * Constructor
	 */
	private RouteSegment( )
	{

		// hidden
	}

	/**
	 * Construir un segmento de ruta desde un arreglo Json
	 *
	 * @param array Obtenido desde cualquiera de las respuestas de dirección
	 */
	public RouteSegment( JsonArray array )
	{

		this( );
		int i;
		JsonObject obj;
		// Each array element becomes one item, in array order. An empty array gives a segment with
		// no items.
		for ( i = 0; i < array.size( ); i++ )
		{
			obj = array.get( i ).getAsJsonObject( );
			this.items.add( new RouteSegmentItem( obj ) );
		}

	}

	protected RouteSegment( Parcel source )
	{

		this( );
		// Reads back the typed array written by writeToParcel and keeps the item order.
		for ( RouteSegmentItem item : source.createTypedArray( RouteSegmentItem.CREATOR ) )
		{
			this.items.add( item );
		}
	}

	/**
	 * Verificación de existencia de items
	 *
	 * @return Indicador
	 */
	public boolean hasItems( )
	{

		return !this.items.isEmpty( );
	}

	/**
	 * Obtener primer item
	 *
	 * @return Primer item
	 */
	public RouteSegmentItem getFirstItem( )
	{

		// Throws IndexOutOfBoundsException when the segment has no items, so check hasItems first.
		return this.items.get( 0 );
	}

	@Override
	public int describeContents( )
	{

		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{

		Parcelable[ ] array = new Parcelable[ this.items.size( ) ];
		for ( int i = 0; i < items.size( ); i++ )
		{
			array[ i ] = this.items.get( i );
		}
		dest.writeTypedArray( array, flags );
	}

	/**
	 * Obtener los bounds de todos los items en la ruta
	 *
	 * @return Bounds
	 */
	public LatLngBounds getBounds( )
	{

		// Stays null for a segment with no items. Otherwise it covers every item.
		LatLngBounds bounds = null;
		if ( this.hasItems( ) )
		{
			//ir uniendo todos los bounds
			bounds = this.items.get( 0 ).getBounds( );
			for ( int i = 1; i < this.items.size( ); i++ )
			{
				bounds = MapUtils.mergeBounds( bounds, this.items.get( i ).getBounds( ) );
			}
		}

		return bounds;
	}

	/**
	 * Puntos del segmento en formato Json
	 *
	 * @return Lista de puntos del segmento como objeto Json
	 */
	public JsonArray toJsonArray( )
	{

		// devolver la lista de puntos
		return getFirstItem( ).toJsonArray( );
	}

}

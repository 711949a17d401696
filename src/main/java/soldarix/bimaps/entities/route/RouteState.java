package soldarix.bimaps.entities.route;

/**
 * Estados de las rutas
 *
 */
public enum RouteState{
		/**
		 * These codes are written to parcels and read back by fromCode. Changing a code or adding
		 * a state means updating both together.
		 */
		waitForCalculate( 0 ),  //esta en espera que se calcule la ruta para iniciarla
		inFirstSegment( 1 ),    //la ruta está en el primer segmento
		inSecondSegment( 2 ),   //la ruta está en el segundo segmento
		inThirdSegment( 3 ),    //la ruta está en el tercer segmento
		finished( 4 );          //la ruta ha finalizado

	private int code;

	/**
	 * Constructor
	 *
	 * @param code Código de estado de la ruta
	 */
	private RouteState( int code )
	{

		this.code = code;
	}

	/**
	 * Getter / estado de la ruta
	 *
	 * @return Estado de la ruta
	 */
	public int getCode( )
	{

		return code;
	}

	/**
	 * Obtener el valor de enumeración desde un código
	 *
	 * @param code Código numérico
	 * @return Enumeración
	 */
	public static RouteState fromCode( int code )
	{

		// Any unknown code falls through to finished.
		return code == 0 ? waitForCalculate : code == 1 ? inFirstSegment : code == 2 ? inSecondSegment :
				code == 3 ? inThirdSegment : finished;
	}
}

package com.telsano.tuhogar.aplicacion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.telsano.tuhogar.R;
import com.telsano.tuhogar.basedatos.DBAdapter;
import com.telsano.tuhogar.pisos.DatosTablaPisos;
import com.telsano.tuhogar.utils.FotoUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Application subclass holding the one DBAdapter that every data method below uses, plus static
 * state shared by all screens: the help images, the current photo folder and its file list.
 */
public class BDAplicacion extends Application {
	/**
	 * mImagesAyudaIds and mImagesDescripciones are parallel arrays where entry i of one goes with
	 * entry i of the other, so add, remove or reorder entries in both together.
	 */
	public static int[] mImagesAyudaIds;
	public static String[] mImagesDescripciones;
	// variable para tener el path global de las fotos
	public static String CARPETA_FOTOS;

	DBAdapter dbAdapter;
	
	@Override
	public void onCreate() {
		// The adapter is opened before super.onCreate() and stays open for the life of the
		// process; every data method here assumes it is open.
		dbAdapter = new DBAdapter(this);
		dbAdapter.open();
		// en el primer arranque la tabla está vacía y se rellena con los pisos de ejemplo
		rellenarDatosTablaPisos();
		
		// creamos el array que tenga las ids de las imagenes de ayuda
		mImagesAyudaIds = new int[] {R.drawable.captura_lista_pisos,
				R.drawable.captura_menu,
				R.drawable.captura_anyadir,
				R.drawable.captura_galeria,
				R.drawable.captura_detalle,
				R.drawable.captura_visitas,
				R.drawable.captura_contacto};
		
		// cadenas asociadas a las imagenes de ayuda
		mImagesDescripciones = new String[] {getResources().getString(R.string.ayuda_lista_pisos), 
				getResources().getString(R.string.ayuda_lista_menu), 
				getResources().getString(R.string.ayuda_formulario), 
				getResources().getString(R.string.ayuda_galeria),
				getResources().getString(R.string.ayuda_galeria_detalles),
				getResources().getString(R.string.ayuda_visitas),
				getResources().getString(R.string.ayuda_contacto)};
		
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		// Android calls onTerminate only in emulated processes, so on a device the adapter is not
		// closed here.
		dbAdapter.close();
		super.onTerminate();
	}
	
	/**
	 * Inserta algunos datos de ejemplo en la BD si la tabla está vacía
	 */
	public void rellenarDatosTablaPisos() {
		// Sample rows are inserted only when the table is empty, so calling this on every start
		// does not duplicate them.
		if (dbAdapter.tablaPisosIsEmpty()) {
			// una vez que hemos comprobado que la tabla está vacía
			// rellenamos datos de ejemplo para que el forastero vea algo
			for (int i=0;i<10;i++) {
				// inicializamos desde el 0
				String nombre = "nombre" + String.valueOf(i);
				String direccion = "dirección, " + String.valueOf(i);
				String poblacion = "Albacete";
				// Appending the digit gives 666777880 to 666777889, which still fits in an int
				// (max 2147483647).
				int telefono = Integer.parseInt("66677788" + String.valueOf(i));
				// Likewise gives prices 75000 to 75009.
				int precio = Integer.parseInt("7500" + String.valueOf(i));
				int metros = 90;
				int dormitorios = 3;
				int banyos = 1;
				int estado = 1;
				int ascensor = 0;
				int garaje = 0;
				float nota = 1;
				String observaciones = "";
				int visto =1;
				
				dbAdapter.tablaPisosInsertar(nombre, direccion, poblacion, telefono,
						precio, metros, dormitorios, banyos, estado, ascensor, garaje,
						nota, observaciones, visto);
				}
		}
	}
	
	/**
	 * Obtiene los datos guardados en la BD
	 * @return lista de elementos de la BD
	 */
	public List<DatosTablaPisos> getDatos() {
		Cursor c = dbAdapter.getDatos();
		return CursorToCollection.cursorToCollectionDatos(c);
	}
	
	/**
	 * Obtiene los datos guardados en la BD del elemento indicado
	 * @param _id
	 * @return elemento de la BD
	 */
	public DatosTablaPisos getDatos(int _id) {
		Cursor c = dbAdapter.getDatos(_id);
		return CursorToCollection.cursorToDatosTablaPisos(c);
	}
	
	/** 
	 * Inserta un nuevo elemento en la BD
	 * @param nombre
	 * @param direccion
	 * @param poblacion
	 * @param telefono
	 * @param precio
	 * @param metros
	 * @param dormitorios
	 * @param banyos
	 * @param estado
	 * @param ascensor
	 * @param garaje
	 * @param nota
	 * @param observaciones
	 * @param visto
	 * @return resultado de la inserción
	 */
	public boolean insertarDatos(String nombre, String direccion, String poblacion, int telefono,
			int precio, int metros, int dormitorios, int banyos, int estado, int ascensor,
			int garaje, float nota, String observaciones, int visto) {
	
		return dbAdapter.tablaPisosInsertar(nombre, direccion, poblacion, telefono, precio, metros,
				dormitorios, banyos, estado, ascensor, garaje, nota, observaciones, visto);
	}	
	
	
	/**
	 * Actualiza los datos del elemento indicado
	 * @param id
	 * @param nombre
	 * @param direccion
	 * @param poblacion
	 * @param telefono
	 * @param precio
	 * @param metros
	 * @param dormitorios
	 * @param banyos
	 * @param estado
	 * @param ascensor
	 * @param garaje
	 * @param nota
	 * @param observaciones
	 * @param visto
	 * @return resultado de la actualización
	 */
	public long actualizarDatos(int id, String nombre, String direccion, String poblacion, int telefono,
			int precio, int metros, int dormitorios, int banyos, int estado, int ascensor,
			int garaje, float nota, String observaciones, int visto) {
	
			return dbAdapter.tablaPisosActualizar(id, nombre, direccion, poblacion, telefono, precio, metros,
					dormitorios, banyos, estado, ascensor, garaje, nota, observaciones, visto);
		}	
		
	/**
	 * Elimina el elemento en la BD con el id indicado
	 * @param _id
	 * @return resultado del borrado
	 */
	public long borrarDatos(int _id) {
		return dbAdapter.tablaPisosBorrar(_id);
	}	
	
	public void borrarDatos() {
		dbAdapter.tablaPisosBorrarTodos();
	}

	/**
	 * Recibe un id de un elemento en la BD.
	 * Inicializa las variables relativas a la carpeta de las fotos.
	 * @param _id
	 */
	public void inicialiarListaFotos(int _id) {

		// guardaremos las fotos relacionadas con este piso en
		// una carpeta cuyo nombre será el _id del piso en la BD
		CARPETA_FOTOS = Environment.getExternalStorageDirectory() + "/TuHogar/" + 
											_id + "/";

		// comprobamos si existe la carpeta CARPETA_FOTOS y si no creamos la que
		// corresponde
		File directorioFoto = new File(CARPETA_FOTOS);
		// mkdirs returns false when the folder already exists, and either way the folder is listed
		// next. CARPETA_FOTOS is static, so the last piso initialised sets the folder for the
		// whole app.
		directorioFoto.mkdirs();

		// inicializamos el array con la imagenes que contiene
		mFicherosFotos = new File(CARPETA_FOTOS).listFiles();
	}

	/** 
	 * Refrescamos el array con las fotos. Útil para cuando añadimos una
	 * nueva foto.
	 */
	public void actualizarListaFotos() {
		// listFiles returns null when the path is not a readable directory, and its order is
		// unspecified. Positions passed to loadBitmap index this snapshot and may point to other
		// files after a refresh.
		mFicherosFotos = new File(CARPETA_FOTOS).listFiles();
	}
	
	public static File[] mFicherosFotos;
	
	/**
	 * lista de las imagenes en el galería
	 * @return número de imagenes, 0 si no hay lista
	 */
	public static int listaFotosSize() {
		// A null array, from no folder initialised yet or a failed listing, counts as zero photos.
		if(mFicherosFotos!=null) {
			return mFicherosFotos.length; 
			} else {
				return 0;
			}
	}
	
	/** 
	 * Cambiar el idioma de la interfaz
	 * cadena con el idioma
	 */
	public void cambiarIdioma(String idioma) {
		Resources res = getResources();
	    DisplayMetrics dm = res.getDisplayMetrics();
	    Configuration conf = res.getConfiguration();
	    // This changes only this app's Resources; text already on screen keeps its old language
	    // until it is read from resources again.
	    conf.locale = new Locale(idioma);
	    res.updateConfiguration(conf, dm);
	}	
	
	/**
	 * adaptación de la moneda al formato
	 * @param int que quiero convertir
	 * @return String convertido
	 */
	public String convertirMoneda(int precio) {
		// Grouping uses the default locale's separator, so 1234567 becomes "1.234.567" under
		// Spanish and "1,234,567" under English. The ".##" part never shows for an int.
		NumberFormat formatter = new DecimalFormat("###,###.##");
		return formatter.format(precio);
	}

	/**
	 * convertimos la moneda en nuestro formato a un String sin puntos
	 * para la base de datos
	 * @param precio
	 * @return
	 */
	public String desconvertirMoneda(String precio) {
		// Strips the default locale's grouping separator, the one convertirMoneda writes, so
		// "75.000" under Spanish and "75,000" under English both become "75000".
		return precio.replace(
				String.valueOf(new DecimalFormatSymbols().getGroupingSeparator()), "");
	}
	
	/**
	 * cargar un mapa de bits desde una tarjeta externa SD, 
	 * conscientes de la eficiencia de la memoria
	 * @param position
	 */
	public void loadBitmap(int position, ImageView imageView) {
		// Decoding runs off the UI thread. The position indexes mFicherosFotos as it is when the
		// task runs, not when it is queued.
		BitmapWorkerTask task = new BitmapWorkerTask(imageView);
		task.execute(position);
	}
	
	/**
	 * Loads one photo from the current folder, scaled by FotoUtils to a 300 by 100 request.
	 */
	class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
		private final WeakReference<ImageView> imageViewReference;
		private int data = 0;

		public BitmapWorkerTask(ImageView imageView) {
			// A weak reference keeps a pending task from holding the view, and through it the
			// activity, after the screen closes.
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		// metodo para manejar recursos o metodos costosos en tiempo
		// en segundo plano
		@Override
		protected Bitmap doInBackground(Integer... params) {
			data = params[0];
			return FotoUtils.decodeSampledBitmapFromFile(mFicherosFotos[data], 300, 100);
		}

		// toma el resultado del metodo doInBackground() como param.
		// y lo usa con el widget
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Runs on the UI thread. If the view has been collected or the decode returned null,
			// the view is left as it was.
			if (imageViewReference != null && bitmap != null) {
				final ImageView imageView = imageViewReference.get();
				if (imageView != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}
	
	/**
	 * cargar un mapa de bits desde el programa, 
	 * conscientes de la eficiencia de la memoria
	 * @param id
	 */
	public void loadBitmapId(int id, ImageView imageView) {
		BitmapWorkerTaskId task = new BitmapWorkerTaskId(imageView);
		task.execute(id);
	}
	
	/**
	 * Same as BitmapWorkerTask, but the position indexes mImagesAyudaIds and the request is 300 by
	 * 150.
	 */
	class BitmapWorkerTaskId extends AsyncTask<Integer, Void, Bitmap> {
		private final WeakReference<ImageView> imageViewReference;
		private int data = 0;

		public BitmapWorkerTaskId(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		// metodo para manejar recursos o metodos costosos en tiempo
		// en segundo plano
		@Override
		protected Bitmap doInBackground(Integer... params) {
			data = params[0];
			return FotoUtils.decodeSampledBitmapFromId(mImagesAyudaIds[data], 300, 150,
					getApplicationContext());
		}

		// toma el resultado del metodo doInBackground() como param.
		// y lo usa con el widget
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (imageViewReference != null && bitmap != null) {
				final ImageView imageView = imageViewReference.get();
				if (imageView != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}
	
	/**
	 * add a piso visit to the phone calendar 
	 * @param activity
	 * @param dia
	 * @param mes
	 * @param anyo
	 * @param hora
	 * @param minuto
	 * @param titulo
	 * @param descripcion
	 * @param localizacion
	 */
	@SuppressLint("InlinedApi")
	public void addEventToCalendar(Activity activity, int dia, int mes, int anyo,
			int hora, int minuto, String titulo,
			String descripcion, String localizacion) {

		// the appointment starts at the given date and time and lasts one hour
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, dia);
		// Calendar.MONTH is zero-based, so mes must be 0 for January through 11 for December.
		cal.set(Calendar.MONTH, mes);
		cal.set(Calendar.YEAR, anyo);
		cal.set(Calendar.HOUR_OF_DAY, hora);
		cal.set(Calendar.MINUTE, minuto);

		// This opens the calendar app's editor prefilled, so the user confirms the event there.
		// startActivity throws ActivityNotFoundException if no app handles this type.
		Intent intent = new Intent(Intent.ACTION_EDIT);  
		intent.setType("vnd.android.cursor.item/event");  
		intent.putExtra("beginTime",  
		cal.getTimeInMillis());  
		// The event ends one hour later: 60*60*1000 = 3,600,000 ms.
		intent.putExtra("endTime",  
		cal.getTimeInMillis()+60*60*1000);  
		intent.putExtra ("allDay", false);  
		intent.putExtra("title", titulo);  
		intent.putExtra("description", descripcion);  
		intent.putExtra("eventLocation", localizacion);  
		activity.startActivity(intent);  
	}	
		
}

package com.telsano.tuhogar.basedatos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter{
	
	 private DBOpenHelper dbHelper;
	 private SQLiteDatabase sqlDB;
	 private TablaPisos tablaPisos;

	 /**Nombre de la base de datos*/
	 static final String DB_NOMBRE = "tuhogar";
	
	 /**Versión de la base de datos*/
	 static final int VERSION = 1;
	
	 /**Constructor de la clase auxiliar para el acceso a la base de datos*/
	 public DBAdapter(Context context){
		 dbHelper = new DBOpenHelper(context);
	 }
	
	 /**
	  * Must be called before any other method: tablaPisos and sqlDB stay null until then.
	  */
	 public void open(){
		 try {
			 sqlDB = dbHelper.getWritableDatabase();
			 Log.d(getClass().getName(), "Base de dato en modo escritura");
		 } catch (Exception e) {
			 sqlDB = dbHelper.getReadableDatabase();
			 Log.d(getClass().getName(), "Base de datos en modo lectura");
		 }
		 
		 tablaPisos = new TablaPisos(sqlDB);
	 }	
	
	 /**
	  * Closing does not clear tablaPisos. Call open() again before further use.
	  */
	 public void close(){
		 sqlDB.close();
	 }
	 
	 public boolean tablaPisosIsEmpty(){
		 return tablaPisos.isEmpty();
	 }
	
	 public Cursor getDatos(){
		 return tablaPisos.getDatos();
	 }
	 
	 public Cursor getDatos(int _id){
		 return tablaPisos.getDatos(_id);
	 }
	
	 /**
	  * estado arrives as an int and is widened to the float that TablaPisos expects.
	  */
	 public boolean tablaPisosInsertar(String nombre, String direccion, String poblacion, int telefono, int precio, 
			 int metros, int dormitorios, int banyos, int estado, int ascensor, int garaje,
			 float nota, String observaciones, int visto){
		 
		 return tablaPisos.insertarPiso(nombre, direccion, poblacion, telefono, precio, metros, dormitorios,
				 banyos, estado, ascensor, garaje, nota, observaciones, visto);
	 }	
	
	 public long tablaPisosBorrar(int _id){
		 return tablaPisos.borrarPiso(_id);
	 }
	 
	 /**Actualiza el Piso especificado por id y devuelve el número de filas actualizadas*/
	 public long tablaPisosActualizar(int id, String nombre, String direccion, String poblacion, int telefono, 
			 int precio, int metros, int dormitorios, int banyos, int estado, int ascensor, int garaje,
			 float nota, String observaciones, int visto){
		 
		 return tablaPisos.actualizarPiso(id, nombre, direccion, poblacion, telefono, precio, metros, dormitorios,
				 banyos, estado, ascensor, garaje, nota, observaciones, visto);
	 }
	 /**Borra todos los pisos de la tabla*/
	 public void tablaPisosBorrarTodos(){
		 tablaPisos.borrarDatos();
	 }    
	
	 /**Clase anidada que hereda de SQLiteOpenHelper e implementa la creación y actualización de la base de datos*/
	 private class DBOpenHelper extends SQLiteOpenHelper {	
		 public DBOpenHelper(Context context) {
			 super(context, DB_NOMBRE, null, VERSION);
		 }
	
		 /**Se ejecuta cuando se crea la base de datos por primera vez*/
		 @Override
		 public void onCreate(SQLiteDatabase db) {
			 db.execSQL(TablaPisos.CREAR_TABLA);
		 }
		
		 /**Se ejecuta cuando se actualiza la base de datos*/
		 @Override
		 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			 // Raising VERSION empties the table but keeps its existing definition, because
			 // CREAR_TABLA uses "create table if not exists".
			 db.execSQL("delete from "+TablaPisos.NOMBRE_TABLA);
			 onCreate(db);
		 }
	 }//CierreClaseDBOpenHelper

}

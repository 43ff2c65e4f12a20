/*
 * Wraps the pisos table of an already opened SQLiteDatabase. It holds the CREATE statement, the
 * column names and the fixed projection COLUMNAS. Its insert, update, delete and query methods all
 * run against the database given to the constructor. Query methods return open Cursors that the
 * caller must close; only isEmpty closes its own. An instance works only while that database stays
 * open, since nothing here reopens it.
 */
package com.telsano.tuhogar.basedatos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Tabla responsable de los pisos
 */
public class TablaPisos{
	 
	 public TablaPisos(SQLiteDatabase sqlDB){
		 this.sqlDB = sqlDB;
	 }
	 
	 public boolean insertarPiso(String nombre, String direccion, String poblacion, int telefono, int precio, 
			 int metros, int dormitorios, int banyos, float estado, int ascensor, int garaje,
			 float nota, String observaciones, int visto){
		 
		 ContentValues values = new ContentValues();
		 values.put(TablaPisos.Columnas.NOMBRE, nombre);
		 values.put(TablaPisos.Columnas.DIRECCION, direccion);
		 values.put(TablaPisos.Columnas.POBLACION, poblacion);
		 values.put(TablaPisos.Columnas.TELEFONO, telefono);
		 values.put(TablaPisos.Columnas.PRECIO, precio);
		 values.put(TablaPisos.Columnas.METROS, metros);
		 values.put(TablaPisos.Columnas.DORMITORIOS, dormitorios);
		 values.put(TablaPisos.Columnas.BANYOS, banyos);
		 
		 values.put(TablaPisos.Columnas.ESTADO, estado);
		 
		 values.put(TablaPisos.Columnas.ASCENSOR, ascensor);
		 values.put(TablaPisos.Columnas.GARAJE, garaje);
		 
		 values.put(TablaPisos.Columnas.NOTA, nota);
		 values.put(TablaPisos.Columnas.OBSERVACIONES, observaciones);
		 values.put(TablaPisos.Columnas.VISTO, visto);

		 // insert returns the new row id or -1 on failure; autoincrement ids start at 1, so a
		 // result above 0 means the row was written.
		 return (sqlDB.insert(NOMBRE_TABLA, null, values) > 0);
	 }
	 
	 /**Elimina el Piso especificado por id. Devuelve el número de filas eliminadas*/
     public long borrarPiso(int _id){
         // The int id is concatenated into the where clause, e.g. _id=7; the result is the count
         // of deleted rows, 0 when no row has that id.
         return sqlDB.delete(NOMBRE_TABLA, Columnas.ID+"="+_id, null);
     }
     
	 public void borrarDatos(){
		 // Removes every row but keeps the table; with an autoincrement key, new ids go on
		 // counting from the highest one ever used.
		 sqlDB.execSQL("delete from "+NOMBRE_TABLA);
	 }

	public long actualizarPiso(int id, String nombre, String direccion, String poblacion, int telefono, 
			 int precio, int metros, int dormitorios, int banyos,
			 float estado, int ascensor, int garaje, float nota, String observaciones, int visto){
		
		 // Every column except _id is rewritten, so callers must pass all current values, not only
		 // the changed ones; update returns the number of matched rows, widened to long.
		 ContentValues values = new ContentValues();
		 values.put(TablaPisos.Columnas.NOMBRE, nombre);
		 values.put(TablaPisos.Columnas.DIRECCION, direccion);
		 values.put(TablaPisos.Columnas.POBLACION, poblacion);
		 values.put(TablaPisos.Columnas.TELEFONO, telefono);
		 values.put(TablaPisos.Columnas.PRECIO, precio);
		 values.put(TablaPisos.Columnas.METROS, metros);
		 values.put(TablaPisos.Columnas.DORMITORIOS, dormitorios);
		 values.put(TablaPisos.Columnas.BANYOS, banyos);
		 
		 values.put(TablaPisos.Columnas.ESTADO, estado);
		 
		 values.put(TablaPisos.Columnas.ASCENSOR, ascensor);
		 values.put(TablaPisos.Columnas.GARAJE, garaje);
		 
		 values.put(TablaPisos.Columnas.NOTA, nota);
		 values.put(TablaPisos.Columnas.OBSERVACIONES, observaciones);
		 values.put(TablaPisos.Columnas.VISTO, visto);
		 
		 //update(NombreDeLaTabla, ContentValuesA_Insertar, CondicionDeBusqueda, ArgumentosDeLaCondicionDeBusqueda);
		 return sqlDB.update(NOMBRE_TABLA, values, Columnas.ID+"="+id, null);
	 }

	public Cursor getDatos(){
		// All rows with the COLUMNAS projection, highest nota first; rows with equal nota come
		// back in no set order.
		return sqlDB.query(NOMBRE_TABLA, COLUMNAS, null, null, null, null, Columnas.NOTA+" desc");
	}
	
	public Cursor getDatos(int id){
		// Here the id is bound as a ? argument; the cursor holds one row or none.
		String WHERE = Columnas.ID+"=?";
		String[] WHERE_ARGS = {String.valueOf(id)};
		
		return sqlDB.query(NOMBRE_TABLA, COLUMNAS, WHERE, WHERE_ARGS, null, null, null);
	}
	
	public boolean isEmpty(){
		 // Counts by fetching every row and closing the cursor at once; returns true only for a
		 // table with zero rows.
		 Cursor cursor = sqlDB.query(NOMBRE_TABLA, COLUMNAS, null, null, null, null, null);
		 int cursorCount = cursor.getCount();
		 cursor.close();
		 
		 return cursorCount==0;
	 }
	
	/**
	 * Only the direccion column of every row, unsorted.
	 */
	public Cursor getDirecciones(){
		String[] columnas = {Columnas.DIRECCION};
		return sqlDB.query(NOMBRE_TABLA, columnas, null, null, null, null, null);
	}
	
	/**Columna id obligatoria siempre*/
	 public class Columnas implements BaseColumns{
		 public static final String ID = "_id";	 
		 public static final String NOMBRE = "nombre";
		 public static final String DIRECCION = "direccion";
		 public static final String POBLACION = "poblacion";
		 public static final String TELEFONO = "telefono";
		 public static final String PRECIO = "precio";
		 public static final String METROS = "metros";
		 public static final String DORMITORIOS = "dormitorios";
		 public static final String BANYOS = "banyos";
		 
		 public static final String ESTADO = "estado";
		 
		 public static final String ASCENSOR = "ascensor";
		 public static final String GARAJE = "garaje";
		 
		 public static final String NOTA = "nota";
		 public static final String OBSERVACIONES = "observaciones";
		 
		 public static final String VISTO = "visto";
	 }
	 
	 /**
	  * Projection used by the query methods; its order fixes the column indexes in the returned
	  * cursors, e.g. NOMBRE is index 1, NOTA 12 and VISTO 14.
	  */
	 private static final String[] COLUMNAS = { Columnas.ID, Columnas.NOMBRE, Columnas.DIRECCION, 
		 Columnas.POBLACION, Columnas.TELEFONO, Columnas.PRECIO, Columnas.METROS,
		 Columnas.DORMITORIOS, Columnas.BANYOS, Columnas.ESTADO,
		 Columnas.ASCENSOR, Columnas.GARAJE,
		 Columnas.NOTA, Columnas.OBSERVACIONES, Columnas.VISTO };
	 
	 
	 public static final String NOMBRE_TABLA = "pisos";
	

	 public String getName(){
		 return TablaPisos.NOMBRE_TABLA;
	 }
	
	 public String[] getColumnas(){
		 return COLUMNAS;
	 }
	
	 /**SQL para crear la tabla*/
	 public static final String CREAR_TABLA = 
	  "create table if not exists " + NOMBRE_TABLA + "(" + Columnas.ID
	  + " integer primary key autoincrement, " 
	  + Columnas.NOMBRE + " varchar(30) not null, " 
	  + Columnas.DIRECCION + " varchar(50) not null, " 
	  + Columnas.POBLACION + " varchar(30) not null, " 
	  + Columnas.TELEFONO + " integer not null, " 
	  + Columnas.PRECIO + " integer not null, " 
	  + Columnas.METROS + " integer, " 
	  + Columnas.DORMITORIOS + " integer, " 
	  + Columnas.BANYOS + " integer, "
	  + Columnas.ESTADO + " real, "
	  + Columnas.ASCENSOR + " integer, "
	  + Columnas.GARAJE + " integer, "
	  + Columnas.NOTA + " integer, "
	  + Columnas.OBSERVACIONES + " varchar(200), "
	  + Columnas.VISTO + " integer)";
	 
	 /**Base de datos a la que está vinculada esta tabla*/
	 private SQLiteDatabase sqlDB;
}

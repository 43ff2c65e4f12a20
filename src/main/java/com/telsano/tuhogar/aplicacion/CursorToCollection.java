/*
 * Turns the rows of a database Cursor into Java values: a list of strings from column 0, a list of
 * DatosTablaPisos with one object per row, or one DatosTablaPisos from the first row. Each method
 * calls moveToFirst before reading, so the cursor's position on entry doesn't matter, and none of
 * them closes the cursor. BDAplicacion's getDatos methods use the two DatosTablaPisos conversions.
 */
package com.telsano.tuhogar.aplicacion;

import android.database.Cursor;

import com.telsano.tuhogar.pisos.DatosTablaPisos;

import java.util.ArrayList;
import java.util.List;

public class CursorToCollection {

	// FIXME cursorToCollectionDirecciones - generalizar para poder usarlo con un adapter con cualquier columna de nuestra tabla
	public static List<String> cursorToCollectionDirecciones(Cursor c) {
		List<String> direcciones = new ArrayList<String>();
		// moveToFirst returns false on an empty cursor, so no rows give an empty list and nothing
		// is read.
		if (c.moveToFirst()) {
			  do {
			    // Passing values
			    direcciones.add(c.getString(0));
			  } while(c.moveToNext());
			}
		return direcciones;
	}
	
	public static List<DatosTablaPisos> cursorToCollectionDatos(Cursor c) {
		
		List<DatosTablaPisos> datos = new ArrayList<DatosTablaPisos>();
		if (c.moveToFirst()) {
			do {
				// Passing values
				int id =  c.getInt(c.getColumnIndex("_id"));
				// Columns are looked up by name, so the order of columns in the query doesn't
				// matter. Each of these names must still be in the cursor, because getColumnIndex
				// returns -1 for a name it can't find.
				String nombre = c.getString(c.getColumnIndex("nombre"));
				String direccion = c.getString(c.getColumnIndex("direccion"));
				String poblacion = c.getString(c.getColumnIndex("poblacion"));
				int telefono = c.getInt(c.getColumnIndex("telefono"));
				int precio = c.getInt(c.getColumnIndex("precio"));
				int metros = c.getInt(c.getColumnIndex("metros"));
				int dormitorios = c.getInt(c.getColumnIndex("dormitorios"));
				int banyos = c.getInt(c.getColumnIndex("banyos"));
				int estado = c.getInt(c.getColumnIndex("estado"));
				int ascensor = c.getInt(c.getColumnIndex("ascensor"));
				int garaje = c.getInt(c.getColumnIndex("garaje"));
				float nota = c.getFloat(c.getColumnIndex("nota"));
				String observaciones = c.getString(c.getColumnIndex("observaciones"));
				int visto = c.getInt(c.getColumnIndex("visto"));
				
				datos.add(new DatosTablaPisos(id, 	nombre, 	direccion, 	poblacion, 	telefono, 
						precio,		metros, 	dormitorios, 	banyos,	 estado,
						ascensor, 	garaje, 	nota,	 observaciones, 	visto));
			} while(c.moveToNext());
		}
		return datos;
	}

	public static DatosTablaPisos cursorToDatosTablaPisos(Cursor c) {
		DatosTablaPisos datos;
		int id, telefono, precio, metros, dormitorios, banyos, estado, ascensor, garaje,  visto;
		float nota;
		String nombre, direccion, poblacion, observaciones;
		
		// Only the first row is read, and any later rows are ignored. An empty cursor, such as one
		// for an _id with no row, gives a placeholder with id 0, empty strings and zero numbers
		// instead of null.
		if (c.moveToFirst()) {
			
			// Passing values
			id =  c.getInt(c.getColumnIndex("_id"));
			nombre = c.getString(c.getColumnIndex("nombre"));
			direccion = c.getString(c.getColumnIndex("direccion"));
			poblacion = c.getString(c.getColumnIndex("poblacion"));
			telefono = c.getInt(c.getColumnIndex("telefono"));
			precio = c.getInt(c.getColumnIndex("precio"));
			metros = c.getInt(c.getColumnIndex("metros"));
			dormitorios = c.getInt(c.getColumnIndex("dormitorios"));
			banyos = c.getInt(c.getColumnIndex("banyos"));
			estado = c.getInt(c.getColumnIndex("estado"));
			ascensor = c.getInt(c.getColumnIndex("ascensor"));
			garaje = c.getInt(c.getColumnIndex("garaje"));
			nota = c.getFloat(c.getColumnIndex("nota"));
			observaciones = c.getString(c.getColumnIndex("observaciones"));
			visto = c.getInt(c.getColumnIndex("visto"));	
			
			datos = new DatosTablaPisos(id, 	nombre, 	direccion, 	poblacion, 	telefono, 
					precio,		metros, 	dormitorios, 	banyos,	 estado,
					ascensor, 	garaje, 	nota,	 observaciones, 	visto);
		} else {
			// si el cursor está vacío devolvemos un objeto con valores
			// "vacíos", por defecto
			datos = new DatosTablaPisos(0, "", "", "", 0, 0, 0, 0, 0, 0, 0, 0, 0, "", 0);
		}
		return datos;
	}
}

/*
 * Holds one row of the pisos table as fields set once by the constructor and read through getters.
 * Identity is the _id alone: equals and hashCode ignore every other field. Two objects for the
 * same row therefore match even when their nombre, precio or nota differ, and hash-based
 * collections treat them as one.
 */
package com.telsano.tuhogar.pisos;

/**
 * One row of the pisos table, as CursorToCollection reads it.
 */
public class DatosTablaPisos {

	/**
	 * Row key, and the only field that equals and hashCode look at.
	 */
	private int _id;
	private String nombre, direccion, poblacion, observaciones;
	private int telefono, precio, metros, dormitorios, banyos, estado, ascensor, garaje, visto;
	private float nota;

	public DatosTablaPisos(int _id, String nombre, String direccion, String poblacion,
			int telefono, int precio, int metros, int dormitorios, int banyos, int estado,
			int ascensor, int garaje, float nota, String observaciones, int visto) {
		this._id = _id;
		this.nombre = nombre;
		this.direccion = direccion;
		this.poblacion = poblacion;
		this.telefono = telefono;
		this.precio = precio;
		this.metros = metros;
		this.dormitorios = dormitorios;
		this.banyos = banyos;
		this.estado = estado;
		this.ascensor = ascensor;
		this.garaje = garaje;
		this.nota = nota;
		this.observaciones = observaciones;
		this.visto = visto;
	}

	public int get_id() {
		return _id;
	}

	public String getNombre() {
		return nombre;
	}

	public String getDireccion() {
		return direccion;
	}

	public String getPoblacion() {
		return poblacion;
	}

	public int getTelefono() {
		return telefono;
	}

	public int getPrecio() {
		return precio;
	}

	public int getMetros() {
		return metros;
	}

	public int getDormitorios() {
		return dormitorios;
	}

	public int getBanyos() {
		return banyos;
	}

	public int getEstado() {
		return estado;
	}

	public int getAscensor() {
		return ascensor;
	}

	public int getGaraje() {
		return garaje;
	}

	public float getNota() {
		return nota;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public int getVisto() {
		return visto;
	}

	/**
	 * Two loads of the same row are the same piso, so AdapterLVTablaPisos.update() can remove the
	 * entries of an earlier load.
	 */
	@Override
	public boolean equals(Object o) {
		// Compares only _id, so a piso read before an edit with nombre "Ana" and after it with
		// "editado" are equal. A null argument fails instanceof and gives false.
		return (o instanceof DatosTablaPisos) && ((DatosTablaPisos) o)._id == _id;
	}

	@Override
	public int hashCode() {
		// Returns the _id itself, which keeps it consistent with equals, since that matches on _id
		// alone.
		return _id;
	}
}

package com.telsano.tuhogar;

/**
 * One entry of the drawer in ListaPisos: its title and its icon.
 */
public class MenuLateralItem {
	private String opcion;
	private int icono;

	public MenuLateralItem(String opcion, int icono) {
		this.opcion = opcion;
		this.icono = icono;
	}

	public String getOpcion() {
		return opcion;
	}

	public int getIcono() {
		return icono;
	}
}

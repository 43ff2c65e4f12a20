/*
 * Holds a list row's four child views so getView looks them up only once.
 */
package com.telsano.tuhogar.pisos;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public class HolderLVTablaPisos {
	public TextView tvDireccion, tvPrecio;
	public RatingBar rbNota;
	public ImageView ivVisto;
}

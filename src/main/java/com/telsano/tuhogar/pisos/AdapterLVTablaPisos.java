/*
 * Feeds a ListView with one row per entry of the list that BDAplicacion.getDatos() returns. Each
 * row shows the address, the price as converted by the application, a read-only rating and a seen
 * marker. getView builds each row through a HolderLVTablaPisos cached in the row's tag. update()
 * swaps in a freshly read list through the adapter's own remove() and add().
 */
package com.telsano.tuhogar.pisos;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telsano.tuhogar.R;
import com.telsano.tuhogar.aplicacion.BDAplicacion;

import java.util.List;

public class AdapterLVTablaPisos extends ArrayAdapter<DatosTablaPisos> {

	private Context context;
	/**
	 * Read from the application in the constructor and again in update(); getCount() and getView()
	 * index into it directly.
	 */
	private List<DatosTablaPisos> datos;

	public AdapterLVTablaPisos(Context context) {
		super(context, R.layout.item_lista_pisos,
				((BDAplicacion) context.getApplicationContext()).getDatos());
		this.context = context;
		datos = ((BDAplicacion) context.getApplicationContext()).getDatos();
	}

	@Override
	public int getCount() {
		return datos.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		HolderLVTablaPisos holder = null;

		// Views are inflated and looked up only for a new row, because a recycled convertView
		// already carries its holder as its tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lista_pisos, null);

			holder = new HolderLVTablaPisos();
			holder.tvDireccion = (TextView) convertView
					.findViewById(R.id.tvListaDireccion);
			holder.tvPrecio = (TextView) convertView
					.findViewById(R.id.tvListaPrecio);
			holder.rbNota = (RatingBar) convertView
					.findViewById(R.id.rbListaNota);
			holder.ivVisto = (ImageView) convertView
					.findViewById(R.id.ivListaVisto);

			convertView.setTag(holder);
		}

		holder = (HolderLVTablaPisos) convertView.getTag();

		holder.tvDireccion.setText(datos.get(position).getDireccion());
		holder.tvPrecio.setText(((BDAplicacion) context
				.getApplicationContext()).convertirMoneda(datos.get(position)
				.getPrecio()));

		holder.rbNota.setRating(datos.get(position).getNota());
		// Disabled and not focusable, so the bar only displays the note and a touch on the row
		// still reaches the list.
		holder.rbNota.setEnabled(false);
		holder.rbNota.setFocusable(false);

		holder.ivVisto.setImageResource(R.drawable.ic_iconolista);
		// The marker shows only when getVisto() is exactly 1, and INVISIBLE keeps its space so the
		// rows stay aligned.
		if (datos.get(position).getVisto() == 1) {
			holder.ivVisto.setVisibility(View.VISIBLE);
			holder.ivVisto.setFocusable(false);
		} else {
			holder.ivVisto.setVisibility(View.INVISIBLE);
			holder.ivVisto.setFocusable(false);
		}

		convertView.setBackgroundColor(Color.WHITE);

		return convertView;
	}

	/**
	 * ArrayAdapter's add() and remove() notify the list by default, so the rows redraw as the
	 * contents change.
	 */
	public void update() {
		if (datos.size() > 0)
			for (DatosTablaPisos pisos : datos)
				remove(pisos);

		datos = ((BDAplicacion) context.getApplicationContext()).getDatos();
		if (datos.size() > 0)
			for (DatosTablaPisos pisos : datos)
				add(pisos);
	}

}

/*
 * Shows the photos of one piso in a grid. onCreate asks the application to build its photo list
 * from the intent's "_id" extra, with 0 when the extra is absent. It then adds a fragment whose
 * adapter takes its count and items from static state in BDAplicacion. Each cell's ImageView is
 * handed to BDAplicacion.loadBitmap to be filled. The list is built in onCreate before the
 * fragment is added, so it is ready before the adapter is asked for anything.
 */
package com.telsano.tuhogar;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.telsano.tuhogar.aplicacion.BDAplicacion;

/**
 * Galería de las fotos de un piso. Formulario la abre con el "_id" del piso, y cada foto de su
 * carpeta se decodifica fuera del hilo de la interfaz con BDAplicacion.loadBitmap.
 */
public class GaleriaFotosFrag extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_galeria_fotos);

		((BDAplicacion) getApplication()).inicialiarListaFotos(getIntent().getIntExtra("_id", 0));

		// Only on a first start: after a recreation the fragment manager restores the Galeria it
		// already holds, and adding another would put a second grid in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container_galeria, new Galeria()).commit();
		}
	}

	public static class Galeria extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_galeria_fotos, container, false);

			GridView gvGaleria = (GridView) rootView.findViewById(R.id.gvGaleriaFotos);
			// The activity is passed as the context, and getView goes through it to reach the
			// application that loads each bitmap.
			gvGaleria.setAdapter(new AdapterGVGaleria(getActivity()));

			return rootView;
		}

		/**Adaptador del GridView: una imagen por foto de la carpeta*/
		private class AdapterGVGaleria extends BaseAdapter {
			private Context context;

			public AdapterGVGaleria(Context context) {
				this.context = context;
			}

			@Override
			public int getCount() {
				// The count comes from BDAplicacion's shared photo list, which onCreate filled for
				// this piso before the fragment was added.
				return BDAplicacion.listaFotosSize();
			}

			@Override
			public Object getItem(int position) {
				// Reads the same static array that getCount measures, so positions run from 0 to
				// listaFotosSize() - 1.
				return BDAplicacion.mFicherosFotos[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView;
				// New cells fill the column width with a fixed 300-pixel height, and CENTER_CROP
				// keeps the photo's proportions by trimming the overflow.
				if (convertView == null) {
					imageView = new ImageView(context);
					imageView.setLayoutParams(new AbsListView.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 300));
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else {
					// A recycled view still holds its old image until loadBitmap, called below for
					// every position, is given it for the new position.
					imageView = (ImageView) convertView;
				}
				((BDAplicacion) context.getApplicationContext()).loadBitmap(position, imageView);
				return imageView;
			}
		}//FinClaseAdaptador
	}
}

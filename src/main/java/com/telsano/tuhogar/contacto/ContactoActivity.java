/*
 * Shows the contact screen: the activity hosts a single Contacto fragment, whose list has one row
 * per entry of textos, each with an email icon. onItemClick dispatches a tap by row position. A
 * tap calls either enviar, which opens a mail chooser with fixed recipients and with subject and
 * body from string resources, or compartirTwitter. compartirTwitter looks for the Twitter post
 * screen among installed apps and opens it with a prefilled handle. The adapter fills each row
 * from two parallel arrays indexed by position.
 */
package com.telsano.tuhogar.contacto;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telsano.tuhogar.R;

import java.util.List;

public class ContactoActivity extends ActionBarActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacto);
		
		// On recreation the fragment manager restores the fragment it already holds, so the
		// fragment is added only on first creation, which avoids a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container_contacto, new Contacto()).commit();
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);//ActionBar Comun
	}

	/**
	 * *************************************************** Contacto
	 * ***************************************************
	 */
	public static class Contacto extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(
					R.layout.fragment_activity_contacto, container, false);
			
			ListView lvContacto = (ListView)rootView.findViewById(R.id.lvContacto);
			lvContacto.setAdapter(new AdapterLVContacto(getActivity()));
			lvContacto.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id){
					
					// Positions follow the adapter's row order: row 0 uses the first address, row
					// 1 the second.
					switch(position){
						case 0://Mail primer contacto
							String[] to_Jaamiro = {"contacto.uno@correo.example"};
							String[] cc_Jaamiro = {""};
							enviar(to_Jaamiro, cc_Jaamiro, getResources().getString(R.string.app_name),
									getResources().getString(R.string.mail_enviado));
							
							break;
							
						case 1://Mail segundo contacto
							String[] to_ikur = {"contacto.dos@correo.example"};
							String[] cc_ikur = {""};
							enviar(to_ikur, cc_ikur, getResources().getString(R.string.app_name),
									getResources().getString(R.string.mail_enviado));
							
							break;

						case 2://Twitter primer contacto
							String message_jaam = "@usuario_uno";
							compartirTwitter(message_jaam);
							
							break;
							
						case 3://Twitter segundo contacto
							String message_ikur = "@usuario_dos";
							compartirTwitter(message_ikur);
							
							break;
					}
				}
			});
			
			return rootView;
		}
		
		/**Permite el envío de correo electrónico*/
		final void enviar(String[] to, String[] cc, String asunto, String mensaje){
			// to and cc are passed as address arrays, which EXTRA_EMAIL and EXTRA_CC take; the
			// chooser lets the user pick among apps that accept the message/rfc822 type.
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			
			emailIntent.setData(Uri.parse("mailto:"));
			emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
			emailIntent.putExtra(Intent.EXTRA_CC, cc);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, asunto);
			emailIntent.putExtra(Intent.EXTRA_TEXT, mensaje);
			
			emailIntent.setType("message/rfc822");
			
			startActivity(Intent.createChooser(emailIntent, "Email "));
		}
		
		/**Permite compartir en Twitter*/
		final void compartirTwitter(String message){
			try{
		        // This implicit text/plain intent is only used to list installed apps that can
		        // share text; it is never started itself.
		        final Intent intent = new Intent(Intent.ACTION_SEND);
		        intent.putExtra(Intent.EXTRA_TEXT, message);
		        intent.setType("text/plain");
		        final PackageManager packageManager = getActivity().getPackageManager();
		        final List<ResolveInfo> activityList = packageManager.queryIntentActivities(intent, 0);
		        for(int i = 0, len = activityList.size(); i < len; i++) {
		            final ResolveInfo app = activityList.get(i);
		            // Matches on the activity class name alone, in whatever package holds it; when
		            // no entry matches, the loop ends and nothing is opened or logged.
		            if("com.twitter.android.PostActivity".equals(app.activityInfo.name)) {
		                final ActivityInfo activity = app.activityInfo;
		                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
		                final Intent launchIntent = new Intent(Intent.ACTION_SEND);
		                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		                // The launch intent names that component directly, so no chooser appears,
		                // and the flags start it in a new task.
		                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		                launchIntent.setComponent(name);
		                launchIntent.putExtra(Intent.EXTRA_TEXT, message);
		                getActivity().startActivity(launchIntent);
		                break;
		            }
		        }
		    } catch (ActivityNotFoundException e) {
		        // Reached when startActivity finds no activity for the intent, so the failure is
		        // logged instead of ending the activity.
		        Log.i("compartir", "no twitter native", e);
		    }
		}
		
		/**Adaptador del ListView*/
		private class AdapterLVContacto extends BaseAdapter{
			private Context context;
			/**
			 * These initialisers call the fragment's getResources, so the adapter must be built
			 * while the fragment is attached, as in onCreateView; textos sets the row count and
			 * iconos must be at least as long.
			 */
			private String[] textos = {getResources().getString(R.string.mail_jaamiro), getResources().getString(R.string.mail_ikur)};
			private int[] iconos = {R.drawable.ic_logo_email, R.drawable.ic_logo_email};
			
			public AdapterLVContacto(Context context){
				this.context = context;
			}
			
			@Override
			public int getCount(){
				return textos.length;
			}
			
			@Override
			public Object getItem(int position){
				return textos[position];
			}
			
			@Override
			public long getItemId(int position){
				return position;
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent){
				// View holder reuse: a row's layout is inflated and its two views looked up only
				// once, then cached in the tag; recycled rows only rebind text and icon for the
				// new position.
				if(convertView == null){
					convertView = LayoutInflater.from(context).inflate(R.layout.item_lista_contacto, null);
					HolderLVContacto holder = new HolderLVContacto();
					holder.textView = (TextView)convertView.findViewById(R.id.tvTextoContacto);
					holder.icono = (ImageView)convertView.findViewById(R.id.ivIconoContacto);
					
					convertView.setTag(holder);
				}

				HolderLVContacto holder = (HolderLVContacto)convertView.getTag();
				holder.icono.setImageResource(iconos[position]);
				holder.textView.setText(textos[position]);
				
				return convertView;
			}
		}//FinClaseAdaptador
		
		/**
		 * Keeps the looked-up views of one row so getView skips findViewById when a row is reused.
		 */
		public class HolderLVContacto{
			public TextView textView;
			public ImageView icono;
		}
	}
}

/*
 * Reads the body as a string and converts it to the subclass's type argument: returned directly
 * for String, otherwise handed to the IGenericsSerializator given at construction.
 */
package com.oblator.lenovodvr.re.hr03.http.callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class GenericsCallback<T> extends Callback<T> {

	
    IGenericsSerializator mGenericsSerializator;
    public GenericsCallback(IGenericsSerializator genericsSerializator)
    {
        mGenericsSerializator = genericsSerializator;
    }
    
	@Override
	public T parseNetworkResponse(Response response, int id) throws IOException {
		String string = response.body().string();
		
		// Needs a subclass that names T directly, such as new GenericsCallback<User>(s){...};
		// otherwise the cast to ParameterizedType or to Class fails.
		Type superclass = getClass().getGenericSuperclass();
		Type type = ((ParameterizedType)superclass).getActualTypeArguments()[0];
		
		if ( type == String.class )
	      {
	          return (T) string;
	      } else
	      {
	          return (T)mGenericsSerializator.transform(string, (Class)type);
	      }
	}

}

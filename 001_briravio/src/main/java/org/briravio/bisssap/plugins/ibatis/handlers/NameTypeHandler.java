/*
 * Lets iBATIS read and write NameType values through VARCHAR columns: a read passes the column
 * string to NameType.getInstance, a write stores the value's toString(), and SQL NULL maps to Java
 * null in both directions.
 */
package org.briravio.bisssap.plugins.ibatis.handlers;

import com.ibatis.sqlmap.client.extensions.ParameterSetter;
import com.ibatis.sqlmap.client.extensions.ResultGetter;
import com.ibatis.sqlmap.client.extensions.TypeHandlerCallback;

import java.sql.SQLException;
import java.sql.Types;

import org.briravio.bissap.model.application.NameType;

/**
 * A custom type handler that maps from {@link NameType} to SQL types.
 */
public final class NameTypeHandler implements TypeHandlerCallback {

 @Override
 public Object getResult(ResultGetter getter) throws SQLException {
  String value = getter.getString();
  // wasNull only reports on the getString call just before it, so the order of these two calls
  // matters.
  if(getter.wasNull()) {
   return null;
  } else {
   return NameType.getInstance(value);		  
  }
 }
 
 @Override
 public void setParameter(ParameterSetter setter, Object parameter) throws SQLException {
  if(parameter == null) {
   setter.setNull(Types.VARCHAR);
  } else {
   NameType nameType = (NameType) parameter;
   setter.setString(nameType.toString());
  }
 }
 
 @Override
 public Object valueOf(String s) {
  // The string comes back unchanged, not turned into a NameType.
  return s;
 }
}

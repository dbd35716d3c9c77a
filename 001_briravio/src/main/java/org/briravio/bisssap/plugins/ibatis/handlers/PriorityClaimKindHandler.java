/*
 * Lets iBATIS read and write PriorityClaimKind values through VARCHAR columns: a read passes the
 * column string to PriorityClaimKind.getInstance, a write stores the value's toString(), and SQL
 * NULL maps to Java null in both directions.
 */
package org.briravio.bisssap.plugins.ibatis.handlers;

import com.ibatis.sqlmap.client.extensions.ParameterSetter;
import com.ibatis.sqlmap.client.extensions.ResultGetter;
import com.ibatis.sqlmap.client.extensions.TypeHandlerCallback;

import java.sql.SQLException;
import java.sql.Types;

import org.briravio.bissap.model.application.PriorityClaimKind;

/**
 * A custom type handler that maps from {@link PriorityClaimKind} to JDBC or SQL types.
 */
public final class PriorityClaimKindHandler implements TypeHandlerCallback {

 @Override
 public Object getResult(ResultGetter getter) throws SQLException {
  String value = getter.getString();
  // wasNull reports on the getString just before it, so a NULL column gives null instead of a
  // lookup.
  if(getter.wasNull()) {
   return null;
  } else {
   return PriorityClaimKind.getInstance(value);		  
  }
 }
 
 @Override
 public void setParameter(ParameterSetter setter, Object parameter) throws SQLException {
  if(parameter == null) {
   // A null parameter is written as a typed VARCHAR NULL, matching the type of non-null writes.
   setter.setNull(Types.VARCHAR);
  } else {
   PriorityClaimKind priorityClaimKind = (PriorityClaimKind) parameter;
   setter.setString(priorityClaimKind.toString());
  }
 }
 
 @Override
 public Object valueOf(String s) {
  // The string comes back as it is, not turned into a PriorityClaimKind.
  return s;
 }
}

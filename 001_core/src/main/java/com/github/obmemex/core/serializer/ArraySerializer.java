package com.github.obmemex.core.serializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.sql.Array;
import java.sql.SQLException;

/**
 * Writes the JDBC array's elements as one JSON value. A null array writes nothing, and an
 * SQLException is printed and rethrown as an IOException.
 */
public class ArraySerializer extends JsonSerializer<Array> {
    @Override
    public void serialize(Array array, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        if(array!=null){
            try {
                jsonGenerator.writeObject(array.getArray());
            } catch (SQLException e) {
                e.printStackTrace();
                throw new IOException(e);
            }
        }

    }
}

// Stand-in for Mojang's DataResult: a result, or an error message.
package com.mojang.serialization;

import java.util.function.Function;

public record DataResult<R>(R result, String error) {
    public <E extends Throwable> R getPartialOrThrow(Function<String, E> onError) throws E {
        if (result == null) {
            throw onError.apply(error);
        }
        return result;
    }
}

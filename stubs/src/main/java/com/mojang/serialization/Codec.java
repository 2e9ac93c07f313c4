// Stand-in for DataFixerUpper's Codec: turns a value into a DynamicOps form and back.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) {
            return DataResult.success(ops.createString(input));
        }

        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }
    };
    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean input) {
            return DataResult.success(ops.createBoolean(input));
        }

        @Override
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }
    };
    Codec<Integer> INT = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer input) {
            return DataResult.success(ops.createInt(input));
        }

        @Override
        public <T> DataResult<Integer> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::intValue);
        }
    };
    Codec<Float> FLOAT = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Float input) {
            return DataResult.success(ops.createFloat(input));
        }

        @Override
        public <T> DataResult<Float> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::floatValue);
        }
    };

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    // Fails on the first element that fails, naming its index.
    default Codec<List<A>> listOf() {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                List<T> elements = new ArrayList<>();
                for (int i = 0; i < input.size(); i++) {
                    DataResult<T> element = at("element " + i, Codec.this.encodeStart(ops, input.get(i)));
                    if (element.isError()) {
                        return element;
                    }
                    elements.add(element.getOrThrow());
                }
                return DataResult.success(ops.createList(elements));
            }

            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(elements -> {
                    List<A> values = new ArrayList<>();
                    for (int i = 0; i < elements.size(); i++) {
                        DataResult<A> value = at("element " + i, Codec.this.parse(ops, elements.get(i)));
                        // Gives up at the first failure with no partial result, while
                        // DataFixerUpper's list codec goes on and returns the decoded elements as
                        // a partial result with the error.
                        if (value.isError()) {
                            return value.map(unused -> null); // keeps the error, retyped
                        }
                        values.add(value.getOrThrow());
                    }
                    return DataResult.success(List.copyOf(values));
                });
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> map) {
                T value = map.get(name);
                return value == null ? DataResult.error(() -> "No key " + name) : at(name, Codec.this.parse(ops, value));
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> map) {
                return put(map, name, Codec.this.encodeStart(ops, input));
            }
        };
    }

    // Missing key: empty. A present key that fails to decode is an error, not empty.
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> map) {
                T value = map.get(name);
                return value == null
                    ? DataResult.success(Optional.empty()) : at(name, Codec.this.parse(ops, value).map(Optional::of));
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> map) {
                return input.isEmpty() ? DataResult.success(map) : put(map, name, Codec.this.encodeStart(ops, input.get()));
            }
        };
    }

    // The default is not written out.
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(
            value -> value.orElse(defaultValue),
            value -> Objects.equals(value, defaultValue) ? Optional.empty() : Optional.of(value));
    }

    default <S> Codec<S> comapFlatMap(
        Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return Codec.this.encodeStart(ops, from.apply(input));
            }

            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return Codec.this.parse(ops, input).flatMap(value -> to.apply(value).map(result -> result));
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(value -> DataResult.success(to.apply(value)), from);
    }

    // Puts where a failure happened in front of its message.
    private static <R> DataResult<R> at(String where, DataResult<R> result) {
        return result.isSuccess() ? result : DataResult.error(() -> where + ": " + result.error().orElseThrow().message());
    }

    private static <T> DataResult<Map<String, T>> put(Map<String, T> map, String name, DataResult<T> value) {
        return at(name, value).map(encoded -> {
            map.put(name, encoded);
            return map;
        });
    }
}

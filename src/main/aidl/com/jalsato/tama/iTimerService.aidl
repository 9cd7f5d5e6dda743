package com.jalsato.tama;

// Read by FragmentTimer once a second: the seconds TimerService has counted since it was bound.
interface iTimerService {
    int getCount();
}
